/*
 * Shows one recognised song with its title and artist, a reveal animation for newly marked
 * results, looping bounce icons and buttons that open the track in Spotify or YouTube. When no app
 * can take the link, a dialog offers the store listing instead. On view creation, an unsynced song
 * triggers a YouTube search; the first hit supplies the video id and thumbnail, and the song is
 * then saved to history and its cover loaded. Synced songs skip the search and go straight to
 * loadCoverImage, which uses a cached file when one exists and otherwise downloads the thumbnail.
 * Every method reads the static currentResult, which onViewCreated must assign first.
 */
package app.lyrics;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.talsaro.MusicIdentifier.musicidentification.R;
import com.talsaro.MusicIdentifier.musicidentification.ResultViewer;

import app.blur.BlurImageTask;
import app.song.Song;
import app.song.SongHistory;

import java.io.File;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongResultFragment extends Fragment {
    public View coloredView;
    public TextView titleView;
    public TextView artistView;
    public View rootView;
    /**
     * Static, so it is shared by all instances and overwritten on each view creation from
     * ResultViewer.currentSong.
     */
    public static Song currentResult;
    /**
     * The cast throws ClassCastException if the host is not a ResultViewer, and it yields null
     * while the fragment is detached.
     */
    public ResultViewer getResultViewer(){
        return (ResultViewer) getActivity();
    }
    public void openSpotify(){
        // If no app handles the spotify: track URI, startActivity throws
        // ActivityNotFoundException, which lands in the catch below.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("spotify:track:" + currentResult.spotifyId));
        try {
            startActivity(intent);
        }
        catch (Exception e){
            Toast.makeText(requireContext(),"You must first install Spotify",Toast.LENGTH_LONG).show();
            // Both the toast and this dialog are shown; Install opens the Spotify store page
            // through a market: URI.
            AlertDialog dialog = new AlertDialog.Builder(requireContext()).setCancelable(true).setTitle("Spotify not installed").setMessage("You must install spotify first").setPositiveButton("Install", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.spotify.music"));
                    dialog.dismiss();
                    startActivity(intent);
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            dialog.show();
            // AlertDialog buttons exist only once the dialog is shown, so the colouring must come
            // after show().
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color. BLACK);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color. BLACK);
        }
    }
    public final void openYoutube() {
        try {
            // youtubeLink holds the bare video id set by parseYoutubeResponse, appended to the
            // vnd.youtube scheme.
            String link = "vnd.youtube://"+currentResult.youtubeLink;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);
        }
        catch (Exception e){
            AlertDialog dialog = new AlertDialog.Builder(requireContext()).setCancelable(true).setTitle("Youtube not installed").setMessage("You must install Youtube first").setPositiveButton("Install", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube"));
                    dialog.dismiss();
                    startActivity(intent);
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color. BLACK);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color. BLACK);
        }
    }
    public final void loadCoverImage() {
        // play2 gets its YouTube listener here, at the point where the song already has a video
        // id.
        rootView.findViewById(R.id.play2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openYoutube();
            }
        });
        getResultViewer().clearResult();
        String songId = currentResult.id;
        // isStored becomes true only when themes, ydata and a file named by the song id all exist;
        // for id "123" that file is themes/ydata/123.
        boolean isStored = false;
        // Cover images are cached under themes/ydata, named by song id
        ContextWrapper cw = new ContextWrapper(requireContext().getApplicationContext());
        File directory = cw.getDir("themes", Context.MODE_PRIVATE);
        if(directory.exists()) {
            File file = new File(directory,"ydata");
            if(file.exists()) {
                File file1 = new File(file,songId);
                isStored=file1.exists();
            }
        }
        if(isStored) {
            Log.e("tag1","loading image from storage");
            // Rebuilds the same cache path, this time through the activity's getDir.
            File imageFile = new File(new File(getActivity().getDir("themes", Context.MODE_PRIVATE),"ydata"),currentResult.id);
            Builders.Any.B request = Ion.with(requireContext()).load(imageFile);
            // The cached branch only shows the bitmap and does not start a BlurImageTask.
            request.asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap bitmap) {
                    // Ion passes a null exception on success and a non-null one with no usable
                    // bitmap on failure.
                    if(e==null) {
                        Log.e("tag1","resource ready");
                        getResultViewer().setCoverImage(bitmap);
                        Log.e("tag1","blur start");
                    } else {
                        Log.e("tag1","cant Get Image "+e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Log.e("tag1","loading image from link");
            // Downloads from currentResult.thumb, the thumbnail URL that parseYoutubeResponse
            // stored.
            Builders.Any.B request = Ion.with(requireContext()).load("GET",currentResult.thumb);
            request.asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap bitmap) {
                    if(e==null) {
                        Log.e("tag1","resource ready");
                        getResultViewer().setCoverImage(bitmap);
                        // Only the download branch starts a BlurImageTask, passing it the bitmap
                        // and the song id.
                        new BlurImageTask(bitmap, currentResult.id,requireContext());
                        Log.e("tag1","blur start");
                    } else {
                        Log.e("tag1","cant Get Image "+e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Each run waits 1500 ms, bounces for 1000 ms, then waits 1100 ms before calling itself again.
     * That gives one bounce every 3600 ms on the same view, until the view leaves the window.
     */
    public void startBounceAnimation(final View view){
        // Bounce again after a pause so the icon keeps bouncing
        YoYo.with(Techniques.Bounce)
                .duration(1000)
                .delay(1500)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        // The no-argument Handler posts to the looper of the thread running this
                        // callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (view.isAttachedToWindow()) {
                                    startBounceAnimation(view);
                                }
                            }
                        },1100);
                    }
                }).playOn(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_songs,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The song must be set on ResultViewer before this view is created; title and artist are
        // read from it immediately.
        currentResult = ResultViewer.currentSong;
        rootView = view;
        artistView=view.findViewById(R.id.artist);
        titleView=view.findViewById(R.id.title);
        coloredView=view.findViewById(R.id.colored);
        artistView.setText(currentResult.artist);
        titleView.setText(currentResult.title);
        // marked is a one-shot flag: it is cleared here, so a later view creation for the same
        // song object takes the else branch with no intro.
        if(currentResult.marked) {
            currentResult.marked=false;
            int [] themeArray = new int[]{
                    Color.parseColor("#e74c3c"), Color.parseColor("#e67e22"),
                    Color.parseColor("#f1c40f"), Color.parseColor("#2ecc71"),
                    Color.parseColor("#3498db"), Color.parseColor("#9b59b6"),
                    Color.parseColor("#574b90"), Color.parseColor("#c44569"),
                    Color.parseColor("#f368e0"), Color.parseColor("#34495e")
            };
            // nextInt(10) gives 0 to 9; for example 3 picks "#2ecc71" as the flash colour.
            coloredView.setBackgroundColor(themeArray[new Random().nextInt(themeArray.length)]);
            // The texts start invisible and at 1.3x scale, so the animations below shrink them
            // into place while fading them in.
            titleView.setAlpha(0f);
            artistView.setAlpha(0f);
            titleView.setScaleX(1.3f);
            artistView.setScaleX(1.3f);
            titleView.setScaleY(1.3f);
            artistView.setScaleY(1.3f);

            // Timeline: the title animates from 300 to 700 ms, the artist from 600 to 1000 ms, and
            // at 1500 to 2000 ms the result layer fades in while the coloured view fades out.
            titleView.animate().alpha(1f).scaleY(1f).scaleX(1f).setDuration(400).setStartDelay(300).start();
            artistView.animate().alpha(1f).scaleY(1f).scaleX(1f).setDuration(400).setStartDelay(600).start();
            getResultViewer().resultLayer.animate().alpha(1f).setDuration(500).setStartDelay(1500).start();
            coloredView.animate().alpha(0f).setDuration(500).setStartDelay(1500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once faded, the view is made GONE so it no longer takes layout space or
                    // touches.
                    coloredView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } else {
            // Without the intro, the end state of the animation is applied directly.
            getResultViewer().resultLayer.setAlpha(1);
            coloredView.setVisibility(View.GONE);
        }
        if(!currentResult.isSynced) {
            // The search text is the title, a space, then the artist, e.g. "Title Artist".
            String query = currentResult.title+" "+currentResult.artist;
            Builders.Any.B request = Ion.with(requireContext()).load("GET","https://www.googleapis.com/youtube/v3/search?part=snippet&type=video&key=YOUR_YOUTUBE_API_KEY");
            request.addQuery("q",query);
            request.asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String result) {
                    if(e==null) {
                        parseYoutubeResponse(result);
                        Log.e("tag2","result :"+result);
                    } else {
                        // The fragment may have been detached before the response arrived; the
                        // toast is skipped then.
                        if(getContext()!=null) {
                            Toast.makeText(requireContext(),"Something went wrong, check your internet connection",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } else {
            loadCoverImage();
        }
        // The Spotify button is kept only for ids longer than 4 characters. A null id or "abc"
        // hides it, and INVISIBLE keeps its layout space.
        if((currentResult.spotifyId != null)&&(currentResult.spotifyId.length()>4)) {
            rootView.findViewById(R.id.spotify).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSpotify();
                }
            });
        }
        else {
            rootView.findViewById(R.id.spotify).setVisibility(View.INVISIBLE);
        }
        // ic1 starts 500 ms after ic2. With each run's 1500 ms delay, ic2 first bounces at 1500 ms
        // and ic1 at 2000 ms, and the two stay offset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startBounceAnimation(rootView.findViewById(R.id.ic1));
            }
        },500);
        startBounceAnimation(rootView.findViewById(R.id.ic2));
    }

    /**
     * Takes only the first search hit: items[0].id.videoId and its high thumbnail URL. Both are
     * read before any field is assigned, so a missing key changes nothing, and the JSONException
     * is logged and swallowed. An empty items array also leaves the song unsynced with no cover,
     * and the next view creation searches again. On success the song is marked synced, passed to
     * SongHistory.put, and its cover is loaded.
     */
    public final void parseYoutubeResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray utube_arr = jsonObject.getJSONArray("items");
            if(utube_arr.length() > 0) {
                String v_id = utube_arr.getJSONObject(0).getJSONObject("id").getString("videoId");
                // The thumbnail URL comes from items[0].snippet.thumbnails.high.url.
                currentResult.thumb=utube_arr.getJSONObject(0).getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url");
                currentResult.youtubeLink=v_id;
                // isSynced is set before SongHistory.put, so put receives the song already marked
                // as synced.
                currentResult.isSynced=true;
                SongHistory.put(currentResult,requireContext());
                // Reached only after every field is set, so the cover download uses the new
                // thumbnail URL.
                loadCoverImage();
            }
        } catch (Exception e) {
            Log.e("tag1","exception parseYoutubeResponse :"+e.getMessage());
            e.printStackTrace();
        }
    }
}
