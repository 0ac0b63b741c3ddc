/*
 * Shows course resources in a RecyclerView. Each row displays the item's name and one of three
 * icons chosen by its numeric type. A tap on a row passes the row's position and its item to a
 * listener. The adapter keeps the list it was given, not a copy, so later changes to that list
 * appear only when the adapter is refreshed.
 */
package com.belravan.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.R;
import com.belravan.model.others.Others;

import java.util.ArrayList;

public class CourseResourcesAdapter extends RecyclerView.Adapter<CourseResourcesAdapter.ResourcesViewHolder> {
    private Context context;
    /**
     * May be null: getItemCount then reports no rows, and the click handler skips the lookup.
     */
    private ArrayList<Others> resources;
    /**
     * May be null, in which case row taps do nothing.
     */
    private CourseResourceListener listener;

    public CourseResourcesAdapter(Context context, ArrayList<Others> resources, CourseResourceListener listener) {
        this.context = context;
        this.resources = resources;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ResourcesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.course_resource_item, parent, false);
        return new ResourcesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResourcesViewHolder holder, int position) {
        Others others = resources.get(position);

        holder.title.setText(others.getNm());
        // Type 1 shows only the pdf icon, 2 only the generic icon and 3 only the psd icon. Any
        // other type changes no visibility, so a recycled row keeps the icons of the item it
        // showed before.
        if (others.getTyp() == 1) {
            holder.icon.setVisibility(View.GONE);
            holder.pdfIcon.setVisibility(View.VISIBLE);
            holder.psdIcon.setVisibility(View.GONE);
        } else if(others.getTyp() == 2) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.pdfIcon.setVisibility(View.GONE);
            holder.psdIcon.setVisibility(View.GONE);
        } else if(others.getTyp() == 3){
            holder.icon.setVisibility(View.GONE);
            holder.pdfIcon.setVisibility(View.GONE);
            holder.psdIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return resources == null ? 0 : resources.size();
    }

    class ResourcesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.course_resourse_text)
        TextView title;
        @BindView(R.id.course_resourse_icon)
        ImageButton icon;
        @BindView(R.id.course_resourse_icon_pdf)
        ImageButton pdfIcon;
        @BindView(R.id.course_resourse_icon_psd)
        ImageButton psdIcon;

        public ResourcesViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read when the tap happens rather than captured at bind
                        // time, so it follows moves since binding. NO_POSITION means the row has
                        // no current adapter position, for example while it is being removed.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION && null != resources) {
                            listener.onCourseResourceClicked(position, resources.get(position));
                        }
                    }
                }
            });
        }
    }

    /**
     * Callback that receives the tapped row's position and the resource at that position.
     */
    public interface CourseResourceListener {
        void onCourseResourceClicked(int pos, Others others);
    }
}
