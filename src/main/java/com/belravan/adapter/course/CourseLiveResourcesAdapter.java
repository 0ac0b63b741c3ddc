/*
 * Lists course resources, one row per Others item, showing its name and description. Holders are
 * bound through ButterKnife when they are created. Each row's click handler finds the item when
 * the click happens, from the adapter position, rather than capturing it during bind. It then
 * passes the index and item to the CourseResourceListener.
 */
package com.belravan.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.R;
import com.belravan.model.others.Others;

import java.util.ArrayList;

public class CourseLiveResourcesAdapter extends RecyclerView.Adapter<CourseLiveResourcesAdapter.ResourcesViewHolder> {

    private Context context;
    private ArrayList<Others> resources;
    private CourseResourceListener listener;

    /**
     * The list and listener may be null: a null list shows no rows, and a null listener makes
     * clicks do nothing.
     */
    public CourseLiveResourcesAdapter(Context context, ArrayList<Others> resources, CourseResourceListener listener) {
        this.context = context;
        this.resources = resources;
        this.listener = listener;
    }

    @Override
    public ResourcesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view is inflated against parent for its layout params but not attached, since
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.course_live_resource_item, parent, false);

        return new ResourcesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResourcesViewHolder holder, int position) {
        Others res = resources.get(position);
        holder.title.setText(res.getNm());
        holder.txtResDesc.setText(res.getDsc());

    }

    @Override
    public int getItemCount() {
        return resources == null ? 0 : resources.size();
    }

    class ResourcesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.course_resourse_text)
        TextView title;

        @BindView(R.id.course_resourse_icon)
        ImageButton icon;

        @BindView(R.id.course_resourse_desc)
        TextView txtResDesc;

        public ResourcesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Set once per holder rather than per bind, so a recycled holder keeps a single
            // listener that looks up its current item when clicked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        int position = getAdapterPosition();

                        // check if click has happened on a valid item in the list
                        if (position != RecyclerView.NO_POSITION && resources != null) {
                            listener.onCourseResourceClicked(position, resources.get(position));
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives the clicked row's adapter position and the resource at that position.
     */
    public interface CourseResourceListener {
           void onCourseResourceClicked(int position, Others resource);
    }
}
