/*
 * Asks an online dictionary whether a word exists, off the main thread, and reports the answer
 * through OxfordCheckInterface.onCheck. checkWord builds the lemma request URL and starts a
 * CallbackTask. In the background, the task sends the request with app id and key headers; any
 * response it can read counts as success, and any exception counts as failure.
 */
package com.rentetra.Helpers;

import android.content.Context;
import android.os.AsyncTask;

import com.rentetra.Interfaces.OxfordCheckInterface;
import com.rentetra.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class OxfordCheck {
    private Context context;
    private OxfordCheckInterface oxfordCheckInterface;
    /**
     * Set by checkWord and read by the task when it reports, so it holds the word most recently
     * asked for.
     */
    private String word;

    public OxfordCheck(Context _context, OxfordCheckInterface _oxfordCheckInterface){
        this.context = _context;
        this.oxfordCheckInterface = _oxfordCheckInterface;
    }

    public void checkWord(String _word){
        this.word = _word;

        // The word is lowercased, so "Rose" and "rose" produce the same request. The language part
        // of the path comes from the lang string resource; the system property oxford.url points
        // the check at another dictionary server.
        final String url = System.getProperty("oxford.url", "https://od-api.oxforddictionaries.com:443/api/v2/lemmas/") + this.context.getResources().getString(R.string.lang) + "/" + _word.toLowerCase();

        CallbackTask task = new CallbackTask();
        task.execute(url);
    }

    private class CallbackTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            HttpsURLConnection urlConnection = null;

            String appid =  context.getResources().getString(R.string.OXFORD_APP_ID);
            String appkey = context.getResources().getString(R.string.OXFORD_API_KEY);

            BufferedReader reader = null;
            URL url = null;
            String urlString = params[0];
            try {
                url = new URL(urlString);
                urlConnection = (HttpsURLConnection) url.openConnection();
                // The app_id and app_key headers carry the credentials from string resources.
                urlConnection.setRequestProperty("Accept","application/json");
                urlConnection.setRequestProperty("app_id",appid);
                urlConnection.setRequestProperty("app_key",appkey);

                // read the output from the server
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    stringBuilder.append(line + "\n");
                }

                // Called on the background thread, so a listener that touches views has to move
                // that work to the UI thread.
                oxfordCheckInterface.onCheck(true, word);

                return stringBuilder.toString();
            }
            catch (Exception e) {
                // getInputStream throws for HTTP error statuses such as 404, so a word the
                // dictionary does not know ends up here and reports false, just as network errors
                // do.
                oxfordCheckInterface.onCheck(false, word);
                e.printStackTrace();
                return e.toString();
            }
        }
        @Override
        protected void onPostExecute(String result) {
            // The response text is not used; the answer has already been sent through onCheck.
            super.onPostExecute(result);
        }
    }
}
