/*
 * Shows notes in a RecyclerView, one row per Note, with the lecture name, the note text and a
 * playback time. A note with a null or empty id gets a row dimmed to 40% opacity and a disabled
 * option icon. Tapping the option icon calls the NotesListener given to the constructor with the
 * row position and note. Tapping the row body posts an OnNoteItemClickEvent on the default
 * EventBus.
 */
package com.belravan.adapter.course.notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.R;
import com.belravan.db.Note;
import com.belravan.eventbus.note.OnNoteItemClickEvent;
import com.belravan.fragments.courses.notes.AddNotesBookamrkVideoSheet;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CourseNotesBookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Note> noteList;
    private Context context;
    private NotesListener clickListener;
    String chapterName;

    public CourseNotesBookmarkAdapter(Context context,String name, List<Note> notesList, NotesListener notesListener) {
        this.chapterName=name;
        this.noteList = notesList;
        this.context = context;
        this.clickListener = notesListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params of the row's root are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_item_notes, viewGroup, false);
        return new NotesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder only ever returns NotesViewHolder, so this check passes for every row
        // this adapter creates.
        if (viewHolder instanceof NotesViewHolder) {
            this.bindNotesHolder((NotesViewHolder) viewHolder, position);
        }
    }

    private void bindNotesHolder(NotesViewHolder holder, int position) {
        Note note=noteList.get(position);
        holder.txtHead.setText(note.getLecutureName());
        holder.txtSubhead.setText(note.getNoteString());
        // The note's stored millisecond offset is turned into display text by the sheet's static
        // helper.
        holder.txtTime.setText(AddNotesBookamrkVideoSheet.getCurrentPlaybackTime(note.getMillis()));

        // Both branches set alpha and enabled state because holders are recycled; otherwise a
        // dimmed, disabled row would carry that look over to a note that has an id.
        if (note.get_id() == null || note.get_id().isEmpty()) {
            holder.consHolder.setAlpha(0.4f);
            holder.imgOption.setEnabled(false);
        } else {
            holder.consHolder.setAlpha(1.0f);
            holder.imgOption.setEnabled(true);
        }

        // Listeners are replaced on every bind and capture the position and note this row was
        // bound with.
        holder.imgOption.setOnClickListener(view -> clickListener.onNotesOptionClick(position, note));
        holder.consHolder.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new OnNoteItemClickEvent(note));

                    }
                }
        );
    }


    @Override
    public int getItemCount() {
        // noteList must be non-null; an empty list gives zero rows.
        return noteList.size();
    }

    public interface NotesListener {
        void onNotesOptionClick(int position, Note note);
    }

    /**
     * Fields are package-private so the separate binding class can assign them directly.
     */
    class NotesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_head)
        TextView txtHead;
        @BindView(R.id.txt_subhead)
        TextView txtSubhead;
        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.img_option)
        ImageView imgOption;
        @BindView(R.id.consHolder)
        ConstraintLayout consHolder;

        public NotesViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; a row layout missing any of the five ids
            // fails here.
            ButterKnife.bind(this, itemView);
        }
    }
}
