/*
 * Shows a form for requesting a song and sends it to the request endpoint. onCreate themes the
 * toolbar and app bar, binds the three inputs and wires the send button to submitForm. submitForm
 * checks the song and phone fields, fills the shared params, marks the screen as submitted and
 * posts the request asynchronously. The screen then closes right away, and a toast reports the
 * result when the server answers.
 */
package com.renvimex.bulbkundu;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestActivity extends AppCompatActivity {

    /**
     * The endpoint address is kept in SplashScreen along with the app's other URLs.
     */
    private static final String URL = SplashScreen.REQUEST_URL;
    private EditText inputSong,inputMovie,inputPhone;
    private TextInputLayout inputLayoutSong,inputLayoutPhone;
    /**
     * These params are a field, not a local. They are filled only once, because sub_stat blocks
     * any later submit on the same screen.
     */
    private RequestParams params = new RequestParams();
    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Holds "no" until the form passes validation, then "yes". Any value other than "no" makes
     * submitForm return at once.
     */
    String sub_stat = "no";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // requireNonNull throws if no action bar exists. setSupportActionBar just above is what
        // supplies one.
        Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The colours are the first entries of ChangeTheme's lists, not the random theme picked at
        // startup.
        getWindow().setStatusBarColor(ChangeTheme.statusColor.get(0));
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setBackgroundColor(ChangeTheme.tabColor.get(0));

        inputLayoutSong = findViewById(R.id.input_layout_song);
        inputLayoutPhone = findViewById(R.id.input_layout_phone);

        inputSong = findViewById(R.id.input_song);
        inputMovie = findViewById(R.id.input_movie);
        inputPhone = findViewById(R.id.input_phone);
        Button buttonSend = findViewById(R.id.btn_send);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
    }

    private void submitForm() {

        // Only one submission per screen
        if (!Objects.equals(sub_stat, "no")){
            return;
        }
        // The trimmed text must be non-empty, but the length limit counts the raw text, spaces
        // included. So "Song  " (6 characters) passes, while "Hello" (5) fails and shows the
        // error.
        if (inputSong.getText().toString().trim().isEmpty() || inputSong.getText().toString().length()<6) {
            inputLayoutSong.setError(getString(R.string.err_msg_song));
            inputSong.requestFocus();
            return;
        }
        inputLayoutSong.setErrorEnabled(false);

        // The number must match Patterns.PHONE and also be exactly 10 characters long.
        // Objects.equals compares the two boxed ints by value, so a 9-digit number fails on length
        // alone.
        if (!Patterns.PHONE.matcher(inputPhone.getText().toString()).matches() || !Objects.equals(inputPhone.getText().toString().length(), 10)) {
            inputLayoutPhone.setError(getString(R.string.err_msg_phone));
            inputPhone.requestFocus();
            return;
        }
        inputLayoutPhone.setErrorEnabled(false);


        // Movie is optional and is sent only when something was typed. Song and Mobile are always
        // sent.
        if(inputMovie.getText().toString().length() > 0){
            params.put("Movie", inputMovie.getText().toString());
        }
        params.put("Song", inputSong.getText().toString());
        params.put("Mobile", inputPhone.getText().toString() );

        // The flag is set before the post is made, so taps on send while the request is in flight
        // return at the first check.
        sub_stat = "yes";

        // Both callbacks toast through the application context, which stays valid after the
        // activity has been finished by the call below.
        client.post(URL,params ,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Toast.makeText(getApplicationContext(), "Thank you! Request submitted", Toast.LENGTH_SHORT).show();
                finish();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), "Request Failed", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // Runs right after the request is queued, so the screen closes without waiting for a
        // reply.
        finish();
    }

}
