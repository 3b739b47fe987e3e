/*
 * Binds a list of Song objects to RecyclerView rows and runs the per-song actions those rows
 * trigger. Each bind fills in title, artist and a relative time, loads a cover image named by the
 * song id, and attaches fresh click, long-click and option listeners that call back into this
 * adapter. Removal edits the shared SongHistory list, saves it, reloads songs from it, redraws the
 * whole list, then notifies changeListener. Sharing builds a text intent from the title and the
 * YouTube video id.
 */
package app.songlist;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talsaro.MusicIdentifier.musicidentification.R;

import app.blur.BlurCallback;
import app.song.Song;
import app.song.SongHistory;
import app.song.SongListCallback;
import bottomsheet.BottomSheetMenu;

import de.hdodenhof.circleimageview.CircleImageView;

import org.ocpsoft.prettytime.PrettyTime;

import java.io.File;
import java.util.Date;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter {

    /**
     * Rows show this list by position; removeSong replaces it with the reloaded history.
     */
    public List<Song> songs;
    /**
     * When set, it is called with a null result after each removal.
     */
    public BlurCallback changeListener;
    /**
     * Called by SongClickListener after a row opens a song; may be null.
     */
    public SongListCallback listener;

    public SongAdapter(List<Song> songs, SongListCallback listener) {
        this.songs = songs;
        this.listener = listener;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup vg, int pos) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new SongViewHolder(LayoutInflater.from(vg.getContext()).inflate(R.layout.songs_model, vg, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        final SongViewHolder holder = (SongViewHolder) viewHolder;
        final Song song = songs.get(pos);
        holder.title.setText(song.title);
        holder.artist.setText(song.artist);

        // Times of 1000 ms or less count as unset and leave the time view blank.
        if (song.time > 1000) {
            // PrettyTime turns the stored epoch milliseconds into a relative phrase, such as one
            // reading ten minutes ago.
            holder.time.setText(new PrettyTime().format(new Date(song.time)));
        } else {
            holder.time.setText("");
        }
        holder.artist.setText(song.artist);

        // Loads the file at getDir("themes")/ydata/<song id> into the circular image view.
        Glide.with(holder.artist.getContext()).load(new File(new File(holder.image.getContext().getDir("themes", Context.MODE_PRIVATE), "ydata"), song.id)).into(holder.image);

        // Listeners are created on every bind, so a recycled holder always acts on the song now at
        // this position.
        holder.optionButton.setOnClickListener(new OptionsClickListener(this, song));


        holder.root.setOnClickListener(new SongClickListener(this, song, holder));
        holder.root.setOnLongClickListener(new SongLongClickListener(this, song));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Looks up the row's subviews once, at creation, so later binds reuse them without searching
     * again.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public CircleImageView image;
        public TextView time;
        public TextView title;
        public TextView artist;
        public ImageView optionButton;

        public SongViewHolder(View v) {
            super(v);
            root = v;
            image = v.findViewById(R.id.image);
            time = v.findViewById(R.id.time);
            title = v.findViewById(R.id.title);
            artist = v.findViewById(R.id.artist);
            optionButton = v.findViewById(R.id.option);
        }
    }

    /**
     * Builds a selectable bottom sheet from the infosong1 menu. Its item taps go to
     * OptionsItemClickListener, which calls back shareSong or removeSong with this item.
     */
    public void showOptions(Context context, final Song item) {
        BottomSheetMenu.Builder builder = BottomSheetMenu.createBuilder(context);
        builder.setTitle("Options");

        builder.setMenuRes(R.menu.infosong1);
        builder.setSelectable(true);

        builder.setItemClickListener(new OptionsItemClickListener(this, context, item));
        builder.show();
    }

    public void removeSong(final Context context, final Song item) {
        // The history is loaded first when SongHistory.songs is null, because the loop reads it.
        if (SongHistory.songs == null) SongHistory.load(context);
        boolean deleted = false;
        // Only the first matching song is removed. SongHistory.save runs either way.
        for (int i = 0; i < SongHistory.songs.size(); i++) {
            if (SongHistory.songs.get(i).isSameAs(item)) {
                SongHistory.songs.remove(i);
                SongHistory.save(context);
                deleted = true;
                break;
            }
        }
        if (!deleted) SongHistory.save(context);
        // The adapter takes the freshly saved and reloaded list, and notifyDataSetChanged redraws
        // every row from it.
        songs = SongHistory.load(context);
        notifyDataSetChanged();
        if (changeListener != null) changeListener.onResult(null);
    }

    public void shareSong(Context context, Song song) {
        // youtubeLink is used as the watch id; for example, a youtubeLink of abc123 ends the body
        // with watch?v=abc123.
        String shareBody = song.title + " : https://www.youtube.com/watch?v=" + song.youtubeLink;
// create intent
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
// specify the text/plain type
        sharingIntent.setType("text/plain");
// add subject
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, song.title);
// add body
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
// Show Share sheet
        context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
