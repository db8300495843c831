/*
 * Fetches a page with Jsoup on a background thread and reads the first table with class
 * formats-table. Each row in its body becomes a URLVideo made from the link in the last cell and
 * the text of the first cell. Only the first string passed to execute is used. On the UI thread, a
 * non-empty list goes to the listener as success, while a null or empty list goes as a failure
 * with the message "no data". A listener left null gets no callback at all.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader.network;

import android.os.AsyncTask;
import android.util.Log;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.listener.OnParseHTMLResultListener;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.model.URLVideo;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JsoupParseVideo extends AsyncTask<String, Void, ArrayList<URLVideo>> {

    private OnParseHTMLResultListener onParseHTMLResultListener;

    public void setOnParseHTMLResultListener(OnParseHTMLResultListener onParseHTMLResultListener) {
        this.onParseHTMLResultListener = onParseHTMLResultListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<URLVideo> doInBackground(String... arrURL) {
        ArrayList<URLVideo> arrayList = new ArrayList<>();
        // Any exception, such as a network failure or a missing table, tbody, cell or link
        // (first() and last() give null on no match), drops the rows already collected and returns
        // null.
        try {
            // parse data to document
            Document doc = Jsoup.connect(arrURL[0]).get();
            // get table Info video
            Elements rows = doc.select("table.formats-table").first().select("tbody").first().getElementsByTag("tr");
            //For each table-info-video parse to tag
            for (int i = 0; i < rows.size(); i++) {
                // getElementsByTag includes the element itself, so first() on the next line is the
                // row itself.
                Elements infoVideo = rows.get(i).getElementsByTag("tr");
                // parse tag to link video : type, link
                Element row = infoVideo.first();
                String url = row.select("td").last().getElementsByTag("a").first().attr("href");

                Log.d("linkVideo", url);
                String typeVideo = row.select("td").first().text();
                // Builds a CSS selector from the format label minus its last character, so a label
                // of "720p" gives td#format-id-size-720. An empty label makes substring throw,
                // which ends in the null result.
                String idsize = "td#format-id-size-" + typeVideo.substring(0, typeVideo.length() - 1);
                Log.d("idsize", idsize);
                // The size cell is searched across the whole document, not just this row, and is
                // only logged, not stored.
                String sizeVideo = doc.select(idsize).text();
                Log.d("sizeVideo", sizeVideo);
                String item = typeVideo + " - " + sizeVideo + " - " + url;
                Log.d("item", item);

                arrayList.add(new URLVideo(url, typeVideo));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return arrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<URLVideo> arrURLVideo) {
        super.onPostExecute(arrURLVideo);
        if (onParseHTMLResultListener != null) {
            if (arrURLVideo == null || arrURLVideo.size() == 0) {
                onParseHTMLResultListener.onParseFail("no data");
            } else {
                onParseHTMLResultListener.onParseSuccess(arrURLVideo);
            }
        }
    }
}
