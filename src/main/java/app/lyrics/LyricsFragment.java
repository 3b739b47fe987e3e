/*
 * Shows the current song's title and, on a button press, opens its lyrics either from the song's
 * cached text or by querying the Musixmatch web API. A search by title yields a track id, which
 * drives a second request for the lyrics body. Each step runs in an Ion callback, and any failure
 * goes to showLyricsError. One LoadingDialog field spans the chain: searchLyrics creates it,
 * showLyricsError turns it into a retry prompt, and displayLyrics dismisses it after launching
 * LyricsActivity and caching the text on ResultViewer.currentSong.
 */
package app.lyrics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.song.Song;
import app.ui.LoadingDialog;
import app.util.ContextUtils;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.talsaro.MusicIdentifier.musicidentification.LyricsActivity;
import com.talsaro.MusicIdentifier.musicidentification.R;
import com.talsaro.MusicIdentifier.musicidentification.ResultViewer;

import org.json.JSONArray;
import org.json.JSONObject;

public class LyricsFragment extends Fragment {
    /**
     * Copied from ResultViewer.currentSong when the view is created. searchLyrics reads the title
     * from here, while the button check and the cache write use ResultViewer.currentSong directly.
     */
    public static Song currentTrack=null;
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle paramBundle) {
        return inflater.inflate(R.layout.lyrics_detetcors_freg,container,false);
    }
    public Button lyricsButton;
    public LoadingDialog loadingDialog;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // ResultViewer.currentSong must already be set here; a null song makes the title lookup
        // throw.
        currentTrack = ResultViewer.currentSong;
        final TextView titleView = view.findViewById(R.id.title);
        titleView.setText(currentTrack.title);
        lyricsButton=view.findViewById(R.id.getLyrics);
        lyricsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lyrics = ResultViewer.currentSong.lyrics;
                // Lyrics of 10 characters or fewer count as absent and trigger a fresh search.
                // Otherwise the hosting activity, which must be a ResultViewer, opens the cached
                // text.
                if(lyrics!=null && lyrics.length()>10){
                    ((ResultViewer)getActivity()).openLyrics(false);
                }
                else {
                    searchLyrics();
                }
            }
        });
    }

    public void searchLyrics() {

        // Each search builds a new dialog and replaces the field, so a retry shows a fresh
        // progress dialog.
        loadingDialog = new LoadingDialog(getContext(),LoadingDialog.PROGRESS_TYPE);

        loadingDialog.setTitleText("Loading Lyrics");
        loadingDialog.show();

        Log.e("tag21"," get lyrics for "+currentTrack.title);
        Builders.Any.B request = Ion.with(getActivity()).load("GET", "http://api.musixmatch.com/ws/1.1/track.search?");
        // The search matches on title only; no artist is sent.
        request.addQuery("q_track",currentTrack.title);
        request.addQuery("apikey","YOUR_MUSIXMATCH_API_KEY");
        request.asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception exception, String result) {
                // A network error and an empty response take the same error path.
                if(exception!=null){
                    showLyricsError();

                }
                else if (result==null){
                    showLyricsError();

                }
                else {
                    handleTrackSearch(result);
                }
            }
        });
    }

    /**
     * Reuses the open dialog as an error prompt when there is one; the toast and log appear on
     * every failure.
     */
    public void showLyricsError(){
        if(loadingDialog!=null) {

            loadingDialog.update(LoadingDialog.ERROR_TYPE, false);

            loadingDialog.setTitleText("Sorry");

            loadingDialog.setMessage("We could not get lyrics for you this time, try again");

            loadingDialog.setConfirmText("Try again");

            loadingDialog.setCancelText("Cancel");

            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Clearing the field means later errors only toast instead of reusing a
                    // dismissed dialog.
                    loadingDialog=null;
                }
            });
            loadingDialog.confirmListener = new LoadingDialog.ButtonListener() {
                @Override
                public void onClick(LoadingDialog dialog) {
                   dialog.dismiss();
                   // Retry restarts from the title search, even when the failure came at the
                   // lyrics step.
                   searchLyrics();
                }
            };
            loadingDialog.cancelListener = new LoadingDialog.ButtonListener() {
                @Override
                public void onClick(LoadingDialog dialog) {
                    dialog.dismiss();
                    loadingDialog=null;
                }
            };
        }
        // getContext() is null once the fragment is detached, so the toast is skipped then.
        if(getContext()!=null) {
            Toast.makeText(getContext(), "Something went wrong ,try again later", Toast.LENGTH_LONG).show();
        }
        Log.e("tag21", "Something went wrong ,try again later");
    }
    public void handleTrackSearch(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Expects message.header.status_code and message.body. body is read before the status
            // check, so a response without it reaches the catch and the same error path.
            JSONObject result=jsonObject.getJSONObject("message");
            JSONObject header=result.getJSONObject("header");
            JSONObject body=result.getJSONObject("body");
            int status_code=header.getInt("status_code");
            if(status_code!=200){
                Log.e("tag21", "track result was not seccussfull "+status_code);
                showLyricsError();
                return;
            }
            Log.e("tag21", "tracks result was seccussfull");
            JSONArray tracks=body.getJSONArray("track_list");
            if(tracks.length()==0){
                Log.e("tag21", "track list was empty so faild ");
                showLyricsError();
                return;
            }
            // Only the first match is used; later tracks in the list are ignored.
            JSONObject firstResult=tracks.getJSONObject(0);
            JSONObject track=firstResult.getJSONObject("track");

            long track_id=track.getLong("track_id");
            Log.e("tag21", "track id was found "+track_id);
            fetchLyrics(track_id);

        }catch (Exception e){
            Log.e("tag21", "exception while parsing tracks result "+e.getMessage());
            e.printStackTrace();
            showLyricsError();
        }
    }

    public void fetchLyrics(long id){
        Builders.Any.B request = Ion.with(getContext()).load("GET", "http://api.musixmatch.com/ws/1.1/track.lyrics.get?");
        // The numeric id is turned into a string for the query.
        request.addQuery("track_id",""+id);
        request.addQuery("apikey","YOUR_MUSIXMATCH_API_KEY");
        request.asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception exception, String result) {
                if(exception!=null){
                    Log.e("tag21", "faild geting lyrics of " + id+"    /     "+exception.getMessage());

                    showLyricsError();
                }
                else if (result==null){
                    showLyricsError();
                }
                else {

                    Log.e("tag21", "lyrics loaded from server , result : " + result);
                    showLyrics(LyricsFragment.this,result);
                }
            }
        });
    }
    /**
     * Static forwarder that lets the anonymous callback pass this fragment explicitly to
     * displayLyrics.
     */
    public static void showLyrics(LyricsFragment fragment,String response) {
        fragment.displayLyrics(response);
    }
    public final void displayLyrics(String response) {

        try{
        // Here the status is checked before body is read; the text comes from
        // message.body.lyrics.lyrics_body.
        JSONObject message = new JSONObject(response);
        JSONObject result=message.getJSONObject("message");
        JSONObject header=result.getJSONObject("header");

        int status_code=header.getInt("status_code");
        if(status_code!=200){
            Log.e("tag21", "track result was not seccussfull "+status_code);
            showLyricsError();
            return;
        }
        JSONObject body=result.getJSONObject("body");
        Log.e("tag21", "tracks result was seccussfull");

        JSONObject lyrics_object=body.getJSONObject("lyrics");

       String lyrics  =lyrics_object.getString("lyrics_body");
        Log.e("tag21","lyrics found : "+lyrics);

            // The lyrics travel to LyricsActivity as the string extra "lyrics", and the dialog is
            // dismissed only after the launch.
            Intent i=new Intent(getContext(), LyricsActivity.class);

            i.putExtra("lyrics", lyrics);

            getActivity().startActivity(i);
            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }

        // Caching on ResultViewer.currentSong lets the next button press skip both requests when
        // the text is longer than 10 characters.
        ResultViewer.currentSong.lyrics = lyrics ;
            ContextUtils.refresh(getContext());

        }catch (Exception e){
            // Any exception here, including a missing JSON key, ends in showLyricsError.
            Log.e("tag21", "exception while parsing tracks result "+e.getMessage());
            e.printStackTrace();
            showLyricsError();
        }

    }

}
