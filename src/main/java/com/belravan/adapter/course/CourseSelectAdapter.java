/*
 * Lists courses for selection. Each row shows the course image, name and rating, plus one action
 * button whose label and code depend on the resume course and the course status map. The adapter
 * starts empty. addData replaces the list, the status map and the my-courses response together,
 * then redraws every row. Binding reads the resume course from that response, so no row may be
 * bound before addData has supplied a non-null response. Tapping the button sends the chosen code
 * and the course id to the listener.
 */
package com.belravan.adapter.course;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.R;
import com.belravan.fragments.courses.CourseHomeFragment;
import com.belravan.helper.glide.GlideApp;
import com.belravan.model.course.Course;
import com.belravan.model.mycourses.MyCourseResponse;
import com.belravan.model.mycourses.ResumeCourse;
import com.belravan.views.RatingBarVectorFix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CourseSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<Course> list;
  private Context context;
  /**
   * Keys are course ids. Only whether a key is present is checked; the Boolean values are never
   * read.
   */
  private HashMap<String, Boolean> coursesStatus;
  private Typeface fontBold;
  private CourseSelectListener listener;
  private MyCourseResponse myCourseResponse;

  public CourseSelectAdapter(Context context, CourseSelectListener listener) {
    this.context = context;
    this.listener = listener;
    list = new ArrayList<>();
    coursesStatus = new HashMap<>();
    // Loaded once per adapter from the app assets and reused for every row's title and button.
    fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro_SemiBold.ttf");
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  @Override
  public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {

    final Course course = list.get(position);
    // Needs myCourseResponse and its data to be non-null, which holds only after addData has run.
    ResumeCourse resumeCourse = myCourseResponse.getData().getResumeCourse();

    if (course != null) {
      CourseSelectViewHolder courseSelectViewHolder = (CourseSelectViewHolder) holder;
      GlideApp.with(context).load(course.getCourseImage()).placeholder(R.drawable.ic_empty_thumbnail).into(courseSelectViewHolder.groupPic);
      courseSelectViewHolder.title.setTypeface(fontBold);
      courseSelectViewHolder.title.setText(course.getName());

      courseSelectViewHolder.rating.setText(course.getRatings());
      // The rating text is parsed again for the bar. "4.5" gives 4.5 stars, while a null rating
      // becomes the text "null", fails to parse and gives 0.
      courseSelectViewHolder.ratingBar.setRating(parseRating(String.valueOf(course.getRatings())));
      courseSelectViewHolder.submitBtn.setTypeface(fontBold);

      String text;
      int code;

      // Resume takes priority: a course matching the resume course shows Resume Course even if it
      // is paid. Otherwise a paid course with no key in coursesStatus shows Subscribe. Everything
      // else shows Start Course. For example, a paid course whose id maps to false in
      // coursesStatus still gets Start Course, since only key presence counts.
      if (resumeCourse != null && resumeCourse.getCid().equals(course.getId())) {
        text = "Resume Course";
        code = CourseHomeFragment.COURSE_SELECT_TYPE_RESUME;
      } else if (course.isiPaid() && !coursesStatus.containsKey(course.getId())) {
        text = "Subscribe";
        code = CourseHomeFragment.COURSE_SELECT_TYPE_SUBSCRIBE;
      } else {
        code = CourseHomeFragment.COURSE_SELECT_TYPE_START;
        text = "Start Course";
      }

      final int courseCode = code;
      courseSelectViewHolder.submitBtn.setText(text);
      // The click listener is replaced on every bind, so a recycled row always reports the course
      // it currently shows.
      courseSelectViewHolder.submitBtn.setOnClickListener(view -> listener.onCourseSelected(courseCode, course.getId()));
    }
  }

  @NotNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.course_select_bs_item, parent, false);
    return new CourseSelectViewHolder(v);
  }

  public void addData(List<Course> list, HashMap<String, Boolean> coursesStatus, MyCourseResponse myCourseResponse) {
    // The arguments are stored by reference, not copied, and notifyDataSetChanged rebinds all
    // visible rows.
    this.list = list;
    this.coursesStatus = coursesStatus;
    this.myCourseResponse = myCourseResponse;
    notifyDataSetChanged();
  }

  /**
   * Returns 0 for any text that is not a float, so a malformed rating shows an empty bar instead
   * of throwing.
   */
  private static float parseRating(String ratings) {
    try {
      return Float.parseFloat(ratings);
    } catch (NumberFormatException e) {
      return 0f;
    }
  }

  public class CourseSelectViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.idGroupPic)
    public ImageView groupPic;
    @BindView(R.id.idTitle)
    public TextView title;
    @BindView(R.id.idRating)
    public TextView rating;
    @BindView(R.id.idRatingBar)
    public RatingBarVectorFix ratingBar;
    @BindView(R.id.idSubmitBtn)
    public TextView submitBtn;

    public CourseSelectViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Receives one of the CourseHomeFragment COURSE_SELECT_TYPE codes together with the course id.
   */
  public interface CourseSelectListener {
    void onCourseSelected(int code, String courseId);
  }

}
