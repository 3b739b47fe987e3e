/*
 * Shows the title and artist of ResultViewer.currentSong. When the host's showYoutubeIcons flag is
 * set, two image views open the song's YouTube video, falling back to a dialog that offers the
 * store listing. Otherwise the host's closeListener is replaced with an empty callback.
 * backListener is set to an empty callback in both cases. The static currentResult is copied on
 * each view creation and read later by openYoutube.
 */
package app.lyrics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsaro.MusicIdentifier.musicidentification.R;
import com.talsaro.MusicIdentifier.musicidentification.ResultViewer;

import app.song.Song;
import app.song.SongListCallback;

public class YoutubeFragment extends Fragment {
    public TextView titleView;
    public TextView artistView;
    /**
     * Static, so it is shared across instances and reassigned from ResultViewer.currentSong in
     * onViewCreated.
     */
    public static Song currentResult;
    public View rootView;

    /**
     * The cast requires a ResultViewer host and yields null while the fragment is detached.
     */
    public ResultViewer getResultViewer(){
        return (ResultViewer) getActivity();
    }
    public final void openYoutube() {
        try {
            String link = currentResult.youtubeLink;
            // The video id is appended to the vnd.youtube scheme; if no app can open it,
            // startActivity throws and the catch shows the install dialog.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://"+link));
            startActivity(intent);
        }
        catch (Exception e){
            AlertDialog dialog = new AlertDialog.Builder(requireContext()).setCancelable(true).setTitle("Youtube not installed").setMessage("You must install Youtube first").setPositiveButton("Install", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Install opens the YouTube store listing through a market: URI after closing
                    // the dialog.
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
            // The buttons are available only after show(), which is why the colouring follows it.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color. BLACK);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color. BLACK);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.youtube_detector,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        currentResult = ResultViewer.currentSong;
        rootView = view;
        artistView=view.findViewById(R.id.artist);
        titleView=view.findViewById(R.id.title);
        artistView.setText(currentResult.artist);
        titleView.setText(currentResult.title);
        // Both imageView6 and imageView2 open the same video; without the flag they get no
        // listener from this fragment.
        if(getResultViewer().showYoutubeIcons) {
            rootView.findViewById(R.id.imageView6).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openYoutube();
                }
            });
            rootView.findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openYoutube();
                }
            });
        } else {
            // An empty callback replaces any earlier closeListener, so a close event does nothing
            // while this fragment is showing.
            getResultViewer().closeListener=new SongListCallback() {
                @Override
                public void onChanged() {
                }
            };
        }
        // Set in both branches, so the host's back callback is always an empty one after this view
        // is created.
        getResultViewer().backListener=new SongListCallback() {
            @Override
            public void onChanged() {
            }
        };

    }
}
