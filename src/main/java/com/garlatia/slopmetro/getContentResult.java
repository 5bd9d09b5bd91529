/*
 * Fetches a URL's content either as UTF-8 text or as raw bytes saved to a file. getContentResult
 * keeps the decoded characters exactly and lets I/O errors reach the caller. getContents reads
 * line by line through convertStreamToString, logs, and returns what it read, or an empty string
 * if the connection fails. copy streams bytes through copyPipe and reports the outcome as a
 * boolean.
 */
package com.garlatia.slopmetro;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class getContentResult {
    public static String getContentResult(URL href) throws IOException {
        InputStream in = href.openStream();
        StringBuffer buff = new StringBuffer();
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            char[] buf = new char[1512];
            // read returns how many chars it filled, at most 1512, so only that many are appended;
            // -1 marks end of stream.
            for (int read; (read = reader.read(buf)) != -1;) {
                buff.append(buf, 0, read);
            }
        } finally {
            // The stream is closed even when reading throws, and the exception still reaches the
            // caller.
            in.close();
        }
        return buff.toString();
    }
    static public boolean copy(URL src, File dest) {
        BufferedInputStream urlin = null;
        BufferedOutputStream fout = null;
        int bufSize = 8192;
        try {
            urlin = new BufferedInputStream(src.openConnection().getInputStream(), bufSize);
            fout = new BufferedOutputStream(new FileOutputStream(dest), bufSize);
            // copyPipe flushes fout before returning, so the buffered bytes reach the file stream
            // before true is returned.
            copyPipe(urlin, fout, bufSize);
            return true;
        }catch(IOException e){
            return false;
        }catch(SecurityException e){ return false; }
        finally {
            // Each close has its own try, so a failure closing the input still lets the file be
            // closed.
            if (urlin != null) try { urlin.close(); } catch (IOException ioe) { }
            if (fout != null) try { fout.close(); } catch (IOException ioe) { }
        }

    }
    static public void copyPipe(InputStream in, OutputStream out, int bufSizeHint) throws IOException {
        byte[] buf = new byte[bufSizeHint];
        for(;;) {
            int n = in.read(buf, 0, bufSizeHint);
            // A negative count marks end of stream.
            if(n<0) break;
            out.write(buf, 0, n);
        }
        out.flush();
    }

    public static String getContents(String url) {
        String contents = "";
        Log.d("MyApp", "start getcontents");
        try {

            URL x =  new URL(url);
            URLConnection weburl = x.openConnection();
            InputStream is = weburl.getInputStream();
            contents = convertStreamToString(is);

        }  catch (MalformedURLException e) {  Log.d("MyApp", "MALFORMED URL EXCEPTION");
        } catch (IOException e) { Log.d("MyApp", e.getMessage());
        }
        Log.d("MyApp", "return contents");
        Log.d("MyApp", contents);
        return contents;
    }

    private static String convertStreamToString(final InputStream is) throws UnsupportedEncodingException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so "\r\n" comes back as "\n", and a final line
                // without one gains a "\n".
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            // A read error ends the loop, and the text read so far is still returned.
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
