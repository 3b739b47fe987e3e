/*
 * Shows the saved song history as a vertical list, with the bglayer view covering the screen when
 * there is nothing to list. onViewCreated stores the root view, gives the RecyclerView a layout
 * manager and wires the button. onStart then builds a new SongAdapter from SongHistory.load on
 * every start and attaches it. It also hooks the adapter's changeListener, so the placeholder is
 * rechecked whenever the adapter reports a change. Because refreshEmptyState reads rootView, it
 * depends on onViewCreated having run first.
 */
package app.lyrics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsaro.MusicIdentifier.musicidentification.MainActivity;
import com.talsaro.MusicIdentifier.musicidentification.R;

import app.blur.BlurCallback;
import app.song.SongHistory;
import app.song.SongListCallback;
import app.songlist.SongAdapter;

/**
 * Lists the songs returned by SongHistory.load. The bglayer placeholder is shown whenever the
 * list is empty.
 */
public class HistoryFragment extends Fragment {
    public RecyclerView recyclerView;
    public SongAdapter adapter;
    public View rootView;
    @Override
    public void onStart() {
        super.onStart();
        // A new adapter is built on every start, so the list is reread from history each time the
        // fragment becomes visible again; the list callback finishes the host activity when it
        // fires.
        adapter = new SongAdapter(SongHistory.load(requireContext()), new SongListCallback() {
            @Override
            public void onChanged() {
                getActivity().finish();
            }
        });
        // recyclerView was assigned in onViewCreated, which the fragment lifecycle runs before
        // onStart.
        recyclerView.setAdapter(adapter);
        // The listener is attached after the adapter exists; each change the adapter reports runs
        // the empty-state check again.
        adapter.changeListener = new BlurCallback() {
            @Override
            public void onResult(Object object) {
                refreshEmptyState();
            }
        };
        // Checks the state once for the freshly loaded list, apart from any later change
        // callbacks.
        refreshEmptyState();
    }
    public final void refreshEmptyState() {
        // A null adapter means onStart has not built one yet, and it is treated as empty. For
        // example, 0 items makes bglayer VISIBLE and 3 items makes it GONE.
        if((adapter == null) || (adapter.getItemCount() == 0)) {
            rootView.findViewById(R.id.bglayer).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.bglayer).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.history_chain,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        recyclerView=view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false));
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.instance is a static that may be null, in which case the click does
                // nothing; otherwise a toast is shown and the click is forwarded to its icon.
                if(MainActivity.instance != null) {
                    Toast.makeText(getActivity(), "history trigged", Toast.LENGTH_SHORT).show();
                    MainActivity.instance.icon.callOnClick();
                }
            }
        });
    }
}
