/*
 * Renders one course screen as a RecyclerView of mixed rows: summary or subscribe cards,
 * notification, kit, live-class, EMI and internship rows, chapters that expand into numbered
 * sub-rows, projects, a See More toggle, a graduation button and spacers. getItemCount derives the
 * row count from the current CourseContent and, as a side effect, sets completion, chapter-limit
 * and lock state and swaps in all_chapters. getItemViewType calls it, builds a CourseAdapterHelper
 * and updates pos_shift, which binders subtract from positions to index model lists. Navigating
 * clicks leave through CourseClickListener, help links open CourseNeedHelpSheet directly, and See
 * More state lives in the static CourseHomeFragment.isSeeMoreClicked.
 */
package com.belravan.adapter.course;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.fragments.courses.CourseHomeFragment;
import com.belravan.fragments.courses.CourseNeedHelpSheet;
import com.belravan.helper.course.CourseAdapterHelper;
import com.belravan.helper.course.LiveVideoHelper;
import com.belravan.helper.glide.GlideApp;
import com.belravan.helper.offlinevideo.OfflineCoursesDataHelper;
import com.belravan.interfaces.SendGmailListener;
import com.belravan.model.Group;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseAssignmentPdfLinkProject;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.course.CourseChapterStatus;
import com.belravan.model.course.CourseContent;
import com.belravan.model.course.CourseDocumentAsLectures;
import com.belravan.model.course.CourseEMIStatus;
import com.belravan.model.course.CourseInternship;
import com.belravan.model.course.CourseKit;
import com.belravan.model.course.CourseLiveLectures;
import com.belravan.model.course.CourseNotifications;
import com.belravan.model.course.CourseQuiz;
import com.belravan.views.CircleProgressStateView;
import com.belravan.views.FlatHorizontalStepsIndicator;
import com.belravan.views.RatingBarVectorFix;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.jetbrains.annotations.NotNull;

/**
 * The binders rely on courseAdapterHelper and pos_shift, which only getItemViewType sets.
 * RecyclerView asks for a position's view type before it creates or binds a holder for it, and
 * that keeps the required order.
 */
public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View-type ids produced through CourseAdapterHelper and mapped to layouts in
     * onCreateViewHolder. The values only need to be distinct. Any id not matched there,
     * TYPE_SPACE included, gets the spacer layout.
     */
    public static final int TYPE_SUBSCRIBE = 5;
    public static final int TYPE_INTERNSHIP = 9;
    public static final int TYPE_EMI = 10;
    public static final int TYPE_NOTIFY_NORMAL = 71;
    public static final int TYPE_NOTIFY_DUE = 72;
    public static final int TYPE_NOTIFY_REQUEST = 73;
    public static final int TYPE_KIT = 8;
    public static final int TYPE_SEE_MORE = 6;
    public static final int TYPE_GRADUATE = 3;
    public static final int TYPE_COURSE = 4;
    public static final int TYPE_PROJECT = 2;
    public static final int TYPE_CHAPTER = 1;
    public static final int TYPE_LIVE = 11;
    public static final int TYPE_COURSE_OLD = 44;
    public static final int TYPE_SPACE = 12;
    public static final String TEXT_TYPE_NOTFI_NORMAL = "normal";
    public static final String TEXT_TYPE_NOTFI_DUE = "due";
    public static final String TEXT_TYPE_NOTFI_REQUEST = "request";
    /**
     * Color states compared with CourseNotifications.getColorState. The binders test only for
     * NOTIFY_COLOR_ORANGE, so any other value gives red on due rows and green on normal rows.
     */
    public static final int NOTIFY_COLOR_GREEN = 1;
    public static final int NOTIFY_COLOR_RED = 3;
    public static final int NOTIFY_COLOR_ORANGE = 2;
    /**
     * Number of chapters shown while a course is in progress and See More is collapsed. It is
     * static and mutable, so a change here affects every adapter instance from its next
     * getItemCount on.
     */
    public static int CHAPTER_COUNT_INIT = 4;
    /**
     * Chapter limit used in place of CHAPTER_COUNT_INIT once the course is complete. It holds the
     * Java default of 0 unless assigned. With 0, a completed, collapsed course lists no chapters,
     * only the one extra row that getItemCount adds.
     */
    public static int CHAPTER_COUNT_COMPLETED;
    private static final String TAG = CourseAdapter.class.getName();
    /**
     * Rebuilt on every getItemViewType call. The live and kit binders read their position shifts
     * from it, so it stays null until a view type has been requested.
     */
    CourseAdapterHelper courseAdapterHelper;
    SendGmailListener sendGmailListener;
    private Context context;
    private Course course;
    private CourseClickListener clickListener;
    private CourseContent courseContent;
    private Typeface fontBold;
    /**
     * Index of the chapter where getResumableLectureOrQuiz last stopped. bindCourseHolder uses it
     * for the lock check, and the resume click reads it again when tapped.
     */
    private int resumablePosition = 0;
    /**
     * Adapter position of the See More row at the moment it was expanded. It is handed back to
     * onSeeMoreClick on collapse, so the listener gets the same position for both actions.
     */
    private int seelLessOldPos = 0;
    private int noOfCourses;
    private boolean isSubscribed;
    /**
     * Recomputed on every getItemCount call. It is true only when the percentage string equals
     * "100" ignoring case, so "99" or a null percentage counts as not complete.
     */
    private boolean isCourseCompleted = false;
    /**
     * Holds CHAPTER_COUNT_COMPLETED or CHAPTER_COUNT_INIT, as chosen in getItemCount. It is passed
     * to the helper and decides the See More label on collapse.
     */
    private int mChapterCount = 0;
    public int notifyColor = NOTIFY_COLOR_ORANGE;
    boolean getKit = true;
    /**
     * Both are overwritten in getItemCount from the first EMI status. When content is hidden,
     * chapters numbered above courseLockStartCount are dimmed and the resume button is disabled
     * past that chapter. Example: with 3, chapters 1 to 3 stay open and chapter 4 is locked.
     */
    boolean isCourseLock = false;
    int courseLockStartCount = 3;
    /**
     * Number of rows above the first chapter row, refreshed by the helper in getItemViewType.
     * Subtracting it turns an adapter position into a chapter index: with a shift of 3, position 3
     * is chapter index 0.
     */
    private int pos_shift = 0;
    /**
     * Running 1-based number of the sub-rows inside the chapter being bound. bindChaptersHolder
     * resets it, and every add call is preceded by an increment. Numbering therefore runs on
     * across live, lecture, nested, assignment, quiz and document rows.
     */
    private int sublistPos;

    public CourseAdapter(Context context, Course course, CourseClickListener clickListener,
                         int noOfCourses, boolean isSubscribed, SendGmailListener sendGmailListener) {
        this.context = context;
        this.course = course;
        this.clickListener = clickListener;
        this.noOfCourses = noOfCourses;
        this.isSubscribed = isSubscribed;
        // The semibold typeface is loaded from assets once per adapter and reused for the course
        // and chapter titles.
        fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro_SemiBold.ttf");
        this.sendGmailListener = sendGmailListener;
        Log.d(TAG, "CourseAdapter: Constructor Called "+CourseHomeFragment.isSeeMoreClicked);
    }


    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Each branch inflates its layout without attaching it to the parent, as RecyclerView
        // requires. An unmatched type falls through to the spacer holder.
        if (viewType == TYPE_CHAPTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item, parent, false);
            return new CourseChapterViewHolder(view);
        } else if (viewType == TYPE_PROJECT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item_project, parent, false);
            return new CourseProjectViewHolder(view);
        } else if (viewType == TYPE_COURSE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_card_small, parent, false);
            return new CourseCardViewHolder(view);
        } else if (viewType == TYPE_COURSE_OLD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_card_old_small, parent, false);
            return new CourseCardViewOldHolder(view);
        } else if (viewType == TYPE_SUBSCRIBE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_subscribe_layout, parent, false);
            return new CourseSubscribeCardViewHolder(view);
        } else if (viewType == TYPE_SEE_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_see_more, parent, false);
            return new CourseSeeMoreViewHolder(view);
        } else if (viewType == TYPE_NOTIFY_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_notify_normal, parent, false);
            return new CourseNotifyNormalViewHolder(view);
        } else if (viewType == TYPE_NOTIFY_DUE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_notify_due, parent, false);
            return new CourseNotifyDueViewHolder(view);
        } else if (viewType == TYPE_NOTIFY_REQUEST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_notify_request, parent, false);
            return new CourseNotifyRequestViewHolder(view);
        } else if (viewType == TYPE_KIT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_kit_delivery, parent, false);
            return new CourseKitDeliveryViewHolder(view);
        } else if (viewType == TYPE_INTERNSHIP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_internship, parent, false);
            return new CourseInternShipViewHolder(view);
        } else if (viewType == TYPE_EMI) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_emi, parent, false);
            return new CourseEMIViewHolder(view);
        } else if (viewType == TYPE_LIVE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_live_class, parent, false);
            return new CourseOngoingLiveViewHolder(view);
        } else if (viewType == TYPE_GRADUATE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_graduate_button, parent, false);
            return new CourseGraduationViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_space, parent, false);
            return new CourseSpaceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder,
                                 int position, @NotNull List<Object> payloads) {
        // Partial bind for chapter expand and collapse. onMainCardClick sends the payload true and
        // shrinkView sends false. Both are Boolean, so either way only the expanded card's
        // visibility is set, from the model flag, and the sub-rows are not rebuilt. Any other
        // payload or holder gets the full bind.
        if (!payloads.isEmpty() && payloads.get(0) instanceof Boolean && holder instanceof CourseChapterViewHolder) {
            if (!courseContent.getData().getChapters().get(position - pos_shift).isExpanded()) {
                ((CourseChapterViewHolder) holder).expandedCardView.setVisibility(View.GONE);
            } else {
                ((CourseChapterViewHolder) holder).expandedCardView.setVisibility(View.VISIBLE);
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type. A failure in any binder is
        // logged and reported through onAdapterCrash instead of being thrown to RecyclerView.
        try {
            if (holder instanceof CourseCardViewHolder) {
                bindCourseHolder((CourseCardViewHolder) holder, course);
            } else if (holder instanceof CourseCardViewOldHolder) {
                bindCourseOldHolder((CourseCardViewOldHolder) holder, course);
            } else if (holder instanceof CourseChapterViewHolder) {
                // The chapter index is position minus pos_shift, and the number shown is one
                // higher. With pos_shift 2, position 4 binds chapter index 2, labelled 3.
                CourseChapterLecture chapterLecture = courseContent.getData().getChapters().get(position - pos_shift);
                bindChaptersHolder((CourseChapterViewHolder) holder, chapterLecture, (position - pos_shift) + 1);
            } else if (holder instanceof CourseProjectViewHolder) {
                // Projects follow the chapters. The index subtracts the chapter count and one more
                // row, so with 5 chapters position 6 binds project 0. A null chapter list counts
                // as 0.
                int chapterSize = courseContent.getData().getChapters() == null ? 0 : courseContent.getData().getChapters().size();
                CourseAssignmentPdfLinkProject courseProject =
                        courseContent.getData().getProjects().get(position - chapterSize - 1);
                bindProjectsHolder((CourseProjectViewHolder) holder, courseProject, position);
            } else if (holder instanceof CourseGraduationViewHolder) {
                bindGraduateHolder((CourseGraduationViewHolder) holder, position);
            } else if (holder instanceof CourseSeeMoreViewHolder) {
                bindSeeMoreHolder((CourseSeeMoreViewHolder) holder, position);
            } else if (holder instanceof CourseSubscribeCardViewHolder) {
                bindCourseSubscribeHolder((CourseSubscribeCardViewHolder) holder, course);
            } else if (holder instanceof CourseNotifyNormalViewHolder) {
                bindCourseNotifyNormalHolder((CourseNotifyNormalViewHolder) holder, course, position);
            } else if (holder instanceof CourseNotifyDueViewHolder) {
                bindCourseNotifyDueHolder((CourseNotifyDueViewHolder) holder, course, position);
            } else if (holder instanceof CourseNotifyRequestViewHolder) {
                bindCourseNotifyRequestHolder((CourseNotifyRequestViewHolder) holder, course, position);
            } else if (holder instanceof CourseKitDeliveryViewHolder) {
                bindCourseKitDeliveryHolder((CourseKitDeliveryViewHolder) holder, course, position);
            } else if (holder instanceof CourseEMIViewHolder) {
                bindCourseEMIHolder((CourseEMIViewHolder) holder, course);
            } else if (holder instanceof CourseOngoingLiveViewHolder) {
                bindOngoingLiveHolder((CourseOngoingLiveViewHolder) holder, course, position);
            } else if (holder instanceof CourseInternShipViewHolder) {
                bindInternshipHolder((CourseInternShipViewHolder) holder, course);
            } else {
                // Any holder not matched above is treated as the spacer. For another type the cast
                // throws, and the catch reports it.
                bindSpaceHolder((CourseSpaceViewHolder) holder, course);
            }
        } catch (Exception e) {
            Log.d(TAG, "onBindViewHolder: " + e.getMessage());
            e.printStackTrace();
            if (clickListener!=null)
            clickListener.onAdapterCrash();
        }
    }

    /**
     * The live row index comes from the helper's shift for TYPE_LIVE, so courseAdapterHelper must
     * already exist. The chapter name is found by comparing chapter ids with the lecture's chpid,
     * ignoring case. With no match, the label shows an empty name.
     */
    private void bindOngoingLiveHolder(CourseOngoingLiveViewHolder holder, Course course, int position) {
        int pos = position - courseAdapterHelper.getPosShiftForAdapter(isCourseCompleted, TYPE_LIVE);
        CourseLiveLectures liveLectures = courseContent.getData().getOngoinglive().get(pos);
        String chapterName = "";
        for (CourseChapterLecture cp :
                courseContent.getData().getChapters()) {
            if (cp.getId().equalsIgnoreCase(liveLectures.getChpid())) {
                chapterName = cp.getNm();
                break;
            }
        }
        // The label reads "n . chapter name", where n is the 1-based index among ongoing live
        // lectures.
        holder.txtLecture.setText(String.format("%d . %s", pos + 1, chapterName));
        holder.txtTopic.setText(String.format("%s\n%s", liveLectures.getNm(), liveLectures.getDsc()));
        holder.btnLive.setText("Join");
        // Thumbnails are cached on disk in every Glide form, with the live placeholder shown until
        // loaded.
        GlideApp.with(context).load(liveLectures.getThumbUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.empty_thumb_live).into(holder.imgLive);

        // The third argument is null for this top-level row. The chapter passed fourth comes from
        // LiveVideoHelper, and the live lecture itself goes last.
        holder.btnLive.setOnClickListener(v -> {
            clickListener.onCourseLiveLectureClick(position, v, null, LiveVideoHelper.getLiveLectureChapter(courseContent, liveLectures), liveLectures);
        });
    }


    /**
     * Only the first internship entry is shown. The help link is made INVISIBLE rather than GONE
     * for free courses, which keeps the layout's spacing.
     */
    private void bindInternshipHolder(CourseInternShipViewHolder holder, Course course) {
        holder.txtHelp.setVisibility(course.isiPaid() ? View.VISIBLE : View.INVISIBLE);
        holder.loader.setVisibility(View.GONE);

        CourseInternship courseInternship = courseContent.getData().getInternship().get(0);
        holder.txtLock.setText(courseInternship.getText());
        holder.btnInternship.setText(courseInternship.getBtn());
        // The internship flag decides whether the button is enabled and the lock hidden. The click
        // handler is set in both cases and opens getGetUrl.
        if (courseInternship.getInternship()) {
            CourseAdapterHelper.enableButton(holder.btnInternship);
            holder.imgLock.setVisibility(View.GONE);
        } else {
            CourseAdapterHelper.disableButton(holder.btnInternship);
            holder.imgLock.setVisibility(View.VISIBLE);
        }

        holder.btnInternship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onCourseWebViewRedirectClick(courseInternship.getGetUrl());
            }
        });
    }

    /**
     * The kit row index is the position less the helper's shift for TYPE_KIT. A kit not yet
     * requested shows a filled button with its description. A requested kit shows an outlined
     * button, with status and date on two lines.
     */
    private void bindCourseKitDeliveryHolder(CourseKitDeliveryViewHolder holder, Course course, int position) {
        int pos = position - courseAdapterHelper.getPosShiftForAdapter(isCourseCompleted, TYPE_KIT);

        CourseKit courseKit = courseContent.getData().getKit().get(pos);

        holder.txtHelp.setVisibility(course.isiPaid() ? View.VISIBLE : View.INVISIBLE);
        holder.loader.setVisibility(View.GONE);
        if (!courseKit.getRequested()) {
            holder.btn.setBackgroundResource(R.drawable.blue_full_button);
            holder.btn.setText(courseKit.getBtn());
            holder.btn.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.txtDescription.setText(courseKit.getDsc());
        } else {
            holder.btn.setBackgroundResource(R.drawable.button_bg_white_border_primary);
            holder.btn.setText(courseKit.getBtn());
            holder.btn.setTextColor(context.getResources().getColor(R.color.primary));
            holder.txtDescription.setText(String.format("%s\n%s",
                    courseKit.getStatusText(), courseKit.getDate()));
        }

        // The URL is chosen at click time: getViewDetailsUrl for a requested kit, getGetUrl
        // otherwise.
        holder.btn.setOnClickListener(v -> clickListener.onCourseWebViewRedirectClick(
                courseKit.getRequested() ? courseKit.getViewDetailsUrl() : courseKit.getGetUrl()));

    }

    /**
     * Notification rows index the list by the raw adapter position, with no shift. Info text,
     * requested label and button start hidden because a recycled holder may have been opened, and
     * onImageInfoClick reveals them.
     */
    private void bindCourseNotifyRequestHolder(CourseNotifyRequestViewHolder holder, Course course, int position) {
        CourseNotifications courseNotifications = courseContent.getData().getNotifications().get(position);
        holder.txtRequest.setVisibility(View.GONE);
        holder.btnRequest.setVisibility(View.GONE);
        holder.txtInfo.setVisibility(View.GONE);

        holder.txtHead.setText(courseNotifications.getHeadText());
        holder.txtInfo.setText(courseNotifications.getSubText());
        holder.btnRequest.setText(courseNotifications.getStatusText());
        // The help sheet opens on the host's support fragment manager with the status text as its
        // topic, so context must be an AppCompatActivity.
        holder.btnRequest.setOnClickListener(v -> {
            CourseNeedHelpSheet.openSheet(((AppCompatActivity) context).getSupportFragmentManager(),
                    "", "", course, null, new Group(), sendGmailListener,courseNotifications.getStatusText());
        });
    }

    private void bindCourseNotifyDueHolder(CourseNotifyDueViewHolder holder, Course course, int position) {
        CourseNotifications courseNotifications = courseContent.getData().getNotifications().get(position);

        // The arrow is reset and both buttons hidden because a recycled holder may still be open
        // from onImageDropClick.
        holder.imgDrop.animate().rotation(0).setDuration(100).start();
        holder.btnClear.setVisibility(View.GONE);
        holder.btnPay.setVisibility(View.GONE);

        holder.txtHead.setText(courseNotifications.getHeadText());
        holder.txtSubHead.setText(courseNotifications.getSubText());

        // The orange state gives orange and anything else gives red. Tint lists need API 21, so
        // older devices keep the layout colors.
        int color = courseNotifications.getColorState() == NOTIFY_COLOR_ORANGE ?
                R.color.colorOrange : R.color.colorRed;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.vertView.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(color)));
            holder.imgHead.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(color)));
        }

        // Pay and clear each open their own URL through the listener. They become visible only
        // after the arrow toggle.
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener. onCourseWebViewRedirectClick(courseNotifications.getPayUrl());
            }
        });
        holder.btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onCourseWebViewRedirectClick(courseNotifications.getClearUrl());
            }
        });
        // The pay label uses the first EMI amount when EMI data exists. Otherwise the button keeps
        // the layout text.
        if (courseContent.getData().getEmiStatus()!=null &&
                courseContent.getData().getEmiStatus().size()>0) {
            CourseEMIStatus courseEMIStatus = courseContent.getData().getEmiStatus().get(0);
            holder.btnPay.setText("Pay \u20B9" + courseEMIStatus.getEmiAmount());
        }
    }

    /**
     * Same pattern as the due row, but without buttons, and any color state other than orange
     * gives green. Info text starts hidden and the holder toggles it.
     */
    private void bindCourseNotifyNormalHolder(CourseNotifyNormalViewHolder holder, Course course, int position) {
        CourseNotifications courseNotifications = courseContent.getData().getNotifications().get(position);
        holder.txtInfo.setVisibility(View.GONE);

        holder.txtHead.setText(courseNotifications.getHeadText());
        holder.txtInfo.setText(courseNotifications.getSubText());

        int color = courseNotifications.getColorState() == NOTIFY_COLOR_ORANGE ?
                R.color.colorOrange : R.color.cert_green;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.vertView.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(color)));
            holder.imgHead.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(color)));
        }
    }

    /**
     * Spacer rows carry no data.
     */
    private void bindSpaceHolder(CourseSpaceViewHolder holder, Course course) {

    }

    /**
     * The label follows the static See More flag shared by every adapter. Expanded reads "See
     * Less"; collapsed reads "View Videos" for a completed course and "See More" otherwise.
     */
    private void bindSeeMoreHolder(CourseSeeMoreViewHolder holder, int position) {
        if (CourseHomeFragment.isSeeMoreClicked) {
            holder.txtBtnSeeMore.setText("See Less");
        } else {
            holder.txtBtnSeeMore.setText(isCourseCompleted ? "View Videos" : "See More");
        }


    }

    /**
     * Shows the first EMI entry in its collapsed state, resetting anything txtMore opened on a
     * recycled holder. Paid and needed counts feed the step indicator and a "paid/needed" label,
     * so 2 of 6 gives "2/6".
     */
    private void bindCourseEMIHolder(CourseEMIViewHolder holder, Course course) {
        CourseEMIStatus courseEMIStatus = courseContent.getData().getEmiStatus().get(0);

        holder.btnEMIPay.setText("Pay \u20B9" + courseEMIStatus.getEmiAmount());
        holder.btnEMIPay.setVisibility(View.VISIBLE);
        holder.emiExpandLayout.setVisibility(View.GONE);

        holder.stepProgressIndicator.setProgress(courseEMIStatus.getEmiPaid(), courseEMIStatus.getEmiNeededToPay());

        holder.txtFeeOrTotal.setText(String.format("%s/%s", courseEMIStatus.getEmiPaid(), courseEMIStatus.getEmiNeededToPay()));
        holder.txtDueDate.setText(courseEMIStatus.getEmiDueDate());
        holder.txtLastPaid.setText(courseEMIStatus.getLastEmiPaidDate());
        holder.txtEMI.setText("\u20B9" + String.valueOf(courseEMIStatus.getEmiAmount()));

        // Toggles between collapsed, which shows the pay button and the fee paid, and expanded,
        // which shows the expand layout and the total amount. The state is read from the expand
        // layout's visibility, not stored anywhere.
        holder.txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (holder.emiExpandLayout.getVisibility() == View.VISIBLE) {
                        holder.txtMore.setText("View More");
                        holder.btnEMIPay.setVisibility(View.VISIBLE);
                        holder.emiExpandLayout.setVisibility(View.GONE);
                        holder.txtFeeOrTotalHead.setText("Fee Paid");
                        holder.txtFeeOrTotal.setText(String.format("%s/%s", courseEMIStatus.getEmiPaid(), courseEMIStatus.getEmiNeededToPay()));
                    } else {
                        holder.txtMore.setText("View Less");
                        holder.btnEMIPay.setVisibility(View.GONE);
                        holder.emiExpandLayout.setVisibility(View.VISIBLE);
                        holder.txtFeeOrTotalHead.setText("Total Amount");
                        holder.txtFeeOrTotal.setText("\u20B9" + courseEMIStatus.getTotalAmount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The main pay button and pay-next both open getPayUrl. Pay-off opens getPayOffUrl.
        holder.btnEMIPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener. onCourseWebViewRedirectClick(courseEMIStatus.getPayUrl());
            }
        });
        holder.btnPayNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener. onCourseWebViewRedirectClick(courseEMIStatus.getPayUrl());
            }
        });
        holder.btnPayOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener. onCourseWebViewRedirectClick(courseEMIStatus.getPayOffUrl());
            }
        });

    }

    /**
     * The star bar is set to a fixed 3.5 while the text shows course.getRatings. Adaptive courses
     * get the start-course label and onAdaptiveCourseStart. Other courses get Subscribe and
     * onCourseSubscribeClick.
     */
    private void bindCourseSubscribeHolder(CourseSubscribeCardViewHolder holder, Course course) {
        GlideApp.with(context).load(course.getCourseImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_empty_thumbnail).into(holder.groupPic);
        holder.title.setText(course.getName());
        holder.rating.setText(course.getRatings());
        holder.ratingBar.setRating(3.5f);
        if(course.isAdaptive_course())
            holder.submitBtn.setText(context.getString(R.string.start_course));
        else
        holder.submitBtn.setText("Subscribe");
        holder.submitBtn.setOnClickListener(v -> {
            if(course.isAdaptive_course())
                clickListener.onAdaptiveCourseStart();
            else
            clickListener.onCourseSubscribeClick();
        });
    }

    /**
     * With one course or fewer, the switch button is GONE and a "Course" heading takes its place.
     * With more courses, the switch appears and opens the course drop-down.
     */
    private void bindCourseOldHolder(CourseCardViewOldHolder holder, Course course) {
        try {
            if (noOfCourses <= 1) {
                holder.btnCourseSwitch.setVisibility(View.GONE);
                holder.txtGradHead.setVisibility(View.VISIBLE);
            } else {
                holder.btnCourseSwitch.setVisibility(View.VISIBLE);
                holder.txtGradHead.setVisibility(View.GONE);
            }
            holder.txtGradHead.setText("Course");

            holder.btnCourseSwitch.setOnClickListener(v -> {
                clickListener.onCourseDropDownClick();
            });
        } catch (Exception e) {
            Log.d("CourseAdapter", e.getMessage());
        }
    }

    /**
     * A null percentage string shows a 0 ring. Otherwise the string must parse as an integer, such
     * as "45" giving a ring at 45 of 100, or the catch below ends binding part way.
     */
    private void bindCourseHolder(CourseCardViewHolder holder, Course course) {
        try {
            boolean isLeactureObject = false;
            if (courseContent != null) {
                int percentage = Integer.valueOf(courseContent.getData().getPercentage() == null ?
                        "0" : courseContent.getData().getPercentage());
                holder.progressText.setText(courseContent.getData().getPercentage() + "%");
                holder.progressStateView.setValues(percentage, 100);
                holder.progressStateView.hideOnCompletionTick(true);

                holder.courseLayout.setVisibility(View.VISIBLE);
            } else {
                LinearLayout.LayoutParams lpkk = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                lpkk.setMargins(0, 0, 0, 0);

                holder.progressText.setVisibility(View.GONE);
                holder.progressStateView.setVisibility(View.GONE);
                holder.progressTitle.setVisibility(View.GONE);
                holder.courseLayout.setVisibility(View.GONE);
            }

            // Here a single course makes the switch INVISIBLE, which keeps its space, unlike the
            // GONE used on the older card.
            if (noOfCourses <= 1) {
                holder.btnCourseSwitch.setVisibility(View.INVISIBLE);
                holder.txtGradHead.setVisibility(View.VISIBLE);
            } else {
                holder.btnCourseSwitch.setVisibility(View.VISIBLE);
                holder.txtGradHead.setVisibility(View.GONE);
            }

            holder.courseName.setTypeface(fontBold);
            holder.courseName.setText(course.getName());

            holder.btnCourseSwitch.setOnClickListener(v -> {
                clickListener.onCourseDropDownClick();
            });

            holder.txtWatchedTime.setText(courseAdapterHelper.getWatchedTime(courseContent) + " watched");


            // The button label follows the percentage string: null or "0" starts the course, "100"
            // views videos, and anything else resumes.
            String status = "";
            if (courseContent.getData().getPercentage() == null ||
                    courseContent.getData().getPercentage().equalsIgnoreCase("0")) {
                status = "Start Course";
                holder.btnResume.setText(status);
                holder.txtStatus.setText("Start On");
            } else if (courseContent.getData().getPercentage().equalsIgnoreCase("100")) {
                status = "View Videos";
                holder.btnResume.setText(status);
                holder.txtStatus.setText("Status");
            } else {
                status = "Resume Course";
                holder.btnResume.setText(status);
                holder.txtStatus.setText("Watch Next");
            }

            // This call also sets resumablePosition. The lock check and the click handler below
            // rely on that value, so it must run before them.
            Object object = getResumableLectureOrQuiz();
            Log.d(TAG, "bindCourseHolder: " + object);
            // A lecture shows its name, length and video icon, and is flagged as a lecture so the
            // click can cast it.
            if (object != null && object instanceof CourseChapterLecture) {
                CourseChapterLecture courseChapterLecture = (CourseChapterLecture) object;
                holder.txtStatusDes.setText(courseChapterLecture.getNm());
                holder.txtVidTime.setText(courseChapterLecture.getVideoLength());
                holder.txtVidTime.setVisibility(View.VISIBLE);
                holder.btnResume.setVisibility(View.VISIBLE);
                holder.viewSpace.setVisibility(View.GONE);
                holder.imgCourse.setImageResource(R.drawable.ic_course_video_resume);
                isLeactureObject = true;

            } else if (object != null && object instanceof CourseQuiz) {
                CourseQuiz quiz = (CourseQuiz) object;
                holder.txtStatusDes.setText(quiz.getNm());
                holder.txtVidTime.setVisibility(View.INVISIBLE);
                holder.btnResume.setVisibility(View.VISIBLE);
                holder.viewSpace.setVisibility(View.GONE);
                holder.imgCourse.setImageResource(R.drawable.ic_course_quiz_resume);

            } else {
                // An unfinished course with nothing left to resume keeps only the button, whose
                // click then shows a toast. A completed course, or a non-null result of another
                // type, also hides the button and reports all videos watched.
                if ((object == null && !isCourseCompleted)) {
                    holder.txtStatus.setVisibility(View.GONE);
                    holder.txtStatusDes.setVisibility(View.GONE);
                    holder.txtVidTime.setVisibility(View.GONE);
                    holder.btnResume.setVisibility(View.VISIBLE);
                    holder.viewSpace.setVisibility(View.GONE);
                    holder.imgCourse.setVisibility(View.GONE);

                } else {
                    holder.txtWatchedTime.setText("Watched all videos");
                    holder.txtStatus.setVisibility(View.GONE);
                    holder.txtStatusDes.setVisibility(View.GONE);
                    holder.txtVidTime.setVisibility(View.GONE);
                    holder.btnResume.setVisibility(View.GONE);
                    holder.viewSpace.setVisibility(View.GONE);
                    holder.imgCourse.setVisibility(View.GONE);

                }
            }

            // The lock compares the 1-based chapter number with the visible count. With
            // courseLockStartCount 3 and resumablePosition 3, 4 > 3, so the button is disabled.
            if (isCourseLock && resumablePosition + 1 > courseLockStartCount) {
                CourseAdapterHelper.disableButton(holder.btnResume);
            } else {
                CourseAdapterHelper.enableButton(holder.btnResume);
            }

            // A final copy is needed inside the anonymous class. The chapter passed on click is
            // read from resumablePosition at click time, not at bind time.
            boolean finalIsLeactureObject = isLeactureObject;
            holder.btnResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener==null)
                        return;
                    if (object == null) {
                        Toast.makeText(context, "Expand all videos list", Toast.LENGTH_SHORT).show();
                    } else {
                        if (finalIsLeactureObject) {
                            CourseChapterLecture lec = (CourseChapterLecture) object;
                            clickListener.onCourseLectureClick(resumablePosition + 1, v, lec,
                                    courseContent.getData().getChapters().get(resumablePosition));
                        } else {
                            CourseQuiz quiz = (CourseQuiz) object;
                            clickListener.onCourseQuizClick(resumablePosition + 1, v, quiz,
                                    courseContent.getData().getChapters().get(resumablePosition), quiz.getId(),
                                    null, false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.d("CourseAdapter", e.getMessage());
        }
    }

    /**
     * The loader is tinted white, and the button starts disabled with the get-certificate label.
     * Only a non-null enableTracking hides the loader and applies the state below.
     */
    private void bindGraduateHolder(CourseGraduationViewHolder holder, int position) {
        holder.loader.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(context, R.color.colorWhite),
                android.graphics.PorterDuff.Mode.SRC_IN);

        CourseAdapterHelper.disableButton(holder.btnGrad);
        holder.txtHelp.setVisibility(course.isiPaid() ? View.VISIBLE : View.INVISIBLE);

        holder.btnGrad.setText(context.getString(R.string.get_certificate));

        if (courseContent.getData().getEnableTracking() != null) {
            holder.loader.setVisibility(View.GONE);
            CourseAdapterHelper.enableButton(holder.btnGrad);


            // An eligible certificate unlocks. The label is view when tracking and
            // certificate-only are both true, track when only tracking is true, and get otherwise.
            // An ineligible certificate keeps the button disabled with the locked text.
            if (this.courseContent.getData().isCertificateEligible()) {
                CourseAdapterHelper.enableButton(holder.btnGrad);
                holder.imgLock.setVisibility(View.GONE);
                holder.txtGrad.setText(context.getString(R.string.certificate_unlocked_text));
                if (this.courseContent != null && this.courseContent.getData() != null &&
                        this.courseContent.getData().getEnableTracking() != null &&
                        this.courseContent.getData().getEnableTracking() &&
                        this.courseContent.getData().getCertiOnly()) {
                    holder.btnGrad.setText(context.getString(R.string.view_certificate));
                } else if (this.courseContent.getData().getEnableTracking()) {
                    holder.btnGrad.setText(context.getString(R.string.track_certificate));
                }
                else {
                    holder.btnGrad.setText(context.getString(R.string.get_certificate));
                }
            } else {
                CourseAdapterHelper.disableButton(holder.btnGrad);
                holder.txtGrad.setText(context.getString(R.string.certificate_locked_text));
            }

            // position is the value captured at bind time. Tracking without certificate-only goes
            // to onTrackClick, and every other non-null tracking case goes to onGraduateClick. A
            // missing tracking flag or listener disables the button instead.
            holder.btnGrad.setOnClickListener(view -> {
                if (position == RecyclerView.NO_POSITION)
                    return;
                if (clickListener != null) {
                    if (this.courseContent!=null &&
                            this.courseContent.getData()!=null &&
                            this.courseContent.getData().getEnableTracking()!=null) {
                        if (this.courseContent.getData().getEnableTracking() && !this.courseContent.getData().getCertiOnly()) {
                            clickListener.onTrackClick(position, view);
                        } else
                            clickListener.onGraduateClick(position, view);
                    }else {
                        holder.loader.setVisibility(View.GONE);
                        CourseAdapterHelper.disableButton(holder.btnGrad);
                    }
                } else {
                    Log.d("CourseAdapter", "Click LinkedInBottomListener not Initialized");
                    holder.loader.setVisibility(View.GONE);
                    CourseAdapterHelper.disableButton(holder.btnGrad);
                }
            });
        }

    }

    /**
     * Project progress comes from status codes: 4 fills the ring, 3 gives 75, 2 gives 50. Any
     * other code or a missing id gives an empty 0 of 0 ring. Project rows do not expand, so the
     * card is hidden on every bind.
     */
    private void bindProjectsHolder(CourseProjectViewHolder holder, CourseAssignmentPdfLinkProject project, int position) {
        if (project != null) {
            holder.textChapter.setText(project.getNm());

            HashMap<String, CourseChapterStatus> statuses =
                    courseContent.getData().getStatus();

            if (statuses.containsKey(project.getId()) && statuses.get(project.getId()).getStatus() == 4) {
                holder.progressStateView.setValues(100, 100);
            } else if (statuses.containsKey(project.getId()) && statuses.get(project.getId()).getStatus() == 3) {
                holder.progressStateView.setValues(75, 100);
            } else if (statuses.containsKey(project.getId()) && statuses.get(project.getId()).getStatus() == 2) {
                holder.progressStateView.setValues(50, 100);
            } else {
                holder.progressStateView.setValues(0, 0);
            }
            holder.expandedCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one chapter row and rebuilds all of its sub-rows on every full bind. A null chapter
     * leaves the holder as it was.
     */
    private void bindChaptersHolder(CourseChapterViewHolder holder, CourseChapterLecture chapterLecture, int chapterNumber) {
        if (chapterLecture == null)
            return;
        sublistPos = 0;

        int chapterCount = courseContent.getData().getChapters().size();
        // The top connector is hidden only for chapter 1 of a completed course. The rounded bottom
        // shows on the last chapter when every chapter fits in CHAPTER_COUNT_INIT and the course
        // is in progress: with 3 chapters and a limit of 4, only chapter 3 gets it.
        holder.viewTop.setVisibility((isCourseCompleted && chapterNumber == 1)
                ? View.GONE : View.VISIBLE);

        holder.layoutBottomRound.setVisibility((chapterCount <= CHAPTER_COUNT_INIT &&
                chapterNumber == chapterCount && !isCourseCompleted) ? View.VISIBLE : View.GONE);

        // Each branch sets the same views because holders are recycled between locked and open
        // chapters. Locked chapters drop to 0.4 alpha, cannot be clicked, and hide the progress
        // ring and download icon.
        if (isCourseLock) {
            if (chapterNumber > courseLockStartCount) {
                holder.mainCardView.setEnabled(false);
                holder.mainCardView.setClickable(false);
                holder.imgLock.setVisibility(View.VISIBLE);
                holder.progressStateView.setVisibility(View.INVISIBLE);
                holder.textChapter.setAlpha(0.4f);
                holder.textChapterSummary.setAlpha(0.4f);
                holder.imgChapterDownload.setVisibility(View.INVISIBLE);
            } else {
                holder.mainCardView.setEnabled(true);
                holder.mainCardView.setClickable(true);
                holder.imgLock.setVisibility(View.GONE);
                holder.progressStateView.setVisibility(View.VISIBLE);
                holder.textChapter.setAlpha(1f);
                holder.textChapterSummary.setAlpha(1f);
                holder.imgChapterDownload.setVisibility(course.isiPaid() ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            holder.mainCardView.setEnabled(true);
            holder.mainCardView.setClickable(true);
            holder.imgLock.setVisibility(View.GONE);
            holder.progressStateView.setVisibility(View.VISIBLE);
            holder.textChapter.setAlpha(1f);
            holder.textChapterSummary.setAlpha(1f);
            holder.imgChapterDownload.setVisibility(course.isiPaid() ? View.VISIBLE : View.INVISIBLE);
        }

        // Totals for the summary: the chapter's own lectures, quizzes, assignments and documents,
        // plus live classes from the livlec map keyed by chapter id. Live classes count 0 when the
        // map or entry is missing.
        int totalLectures = chapterLecture.getLec() == null ? 0 : chapterLecture.getLec().size();
        int totalQuizzes = chapterLecture.getQuiz() == null ? 0 : chapterLecture.getQuiz().size();
        int totalProjects = chapterLecture.getAsgn() == null ? 0 : chapterLecture.getAsgn().size();
        int totalLiveClass = courseContent.getData().getLivlec() == null ? 0 :
                courseContent.getData().getLivlec().get(chapterLecture.getId()) == null ? 0 :
                        courseContent.getData().getLivlec().get(chapterLecture.getId()).size();
        int totalDocLec = chapterLecture.getDocLecs() == null ? 0 : chapterLecture.getDocLecs().size();


        // Quizzes and assignments nested under each lecture also count toward the chapter totals.
        // A lecture id missing from the lectures map adds nothing.
        if (chapterLecture.getLec() != null) {
            for (String lecId : chapterLecture.getLec()) {
                CourseChapterLecture lec =
                        courseContent.getData().getLectures().get(lecId);
                totalQuizzes += lec != null ? lec.getQuiz().size() : 0;
                totalProjects += lec != null ? lec.getAsgn().size() : 0;
            }
        }
        // The resource pattern takes the five totals as arguments 0 to 4. If the formatted text
        // starts with a comma, that first character is dropped.
        String summaryText = MessageFormat.format(context.getString(R.string.course_chapter_summary), totalLectures, totalQuizzes, totalProjects, totalLiveClass, totalDocLec);
        summaryText = summaryText.contains(",") && summaryText.charAt(0) == ',' ? summaryText.substring(1) : summaryText;

        holder.textChapter.setText(String.format("%d . %s", chapterNumber, chapterLecture.getNm()));
        holder.textChapterSummary.setText(summaryText);

        holder.textChapter.setTypeface(fontBold);

        // information about chapter toggle

        if (!chapterLecture.isExpanded()) {
            holder.expandedCardView.setVisibility(View.GONE);
        } else {
            holder.expandedCardView.setVisibility(View.VISIBLE);
        }

        HashMap<String, CourseChapterStatus> statuses =
                courseContent.getData().getStatus();

        // Percentage strings from the map drive the ring out of 100. A chapter without an entry
        // shows an empty 0 of 0 ring.
        HashMap<String, String> map = courseContent.getData().getChapterPercentages();

        if (map != null && map.containsKey(chapterLecture.getId())) {
            holder.progressStateView.setValues(Integer.valueOf(map.get(chapterLecture.getId())), 100);
        } else {
            holder.progressStateView.setValues(0, 0);
        }

        // Sub-rows are appended, so those from a previous bind are cleared first. The order is
        // live classes, then each lecture followed by its own assignments and quizzes, then
        // chapter assignments, quizzes and documents.
        holder.expandedLinearLayout.removeAllViews();
        if (courseContent != null && courseContent.getData() != null) {
            if (courseContent.getData().getLivlec() != null && courseContent.getData().getLivlec().containsKey(chapterLecture.getId())) {
                List<CourseLiveLectures> liveLectures = courseContent.getData().getLivlec().get(chapterLecture.getId());
                for (CourseLiveLectures live : liveLectures) {
                    sublistPos += 1;
                    addLiveLectureViews(holder, live, chapterNumber, chapterLecture, null, null, false, statuses);
                }
            }
        }
        // A chapter without lectures has no download icon. If it also has no assignments and no
        // quizzes, the progress ring is hidden too. A null list counts as empty here.
        if (chapterLecture.getLec() == null || chapterLecture.getLec().isEmpty()) {
            holder.imgChapterDownload.setVisibility(View.INVISIBLE);
            if ((chapterLecture.getAsgn() == null || chapterLecture.getAsgn().isEmpty()) &&
                    (chapterLecture.getQuiz() == null || chapterLecture.getQuiz().isEmpty()))
                holder.progressStateView.setVisibility(View.GONE);
        }

        // The icon starts as downloaded and switches to download at the first lecture not
        // available offline. A chapter with an empty lecture list therefore counts as fully
        // downloaded.
        boolean isAllLecDown = true;
        if (chapterLecture.getLec() != null) {
            holder.imgChapterDownload.setImageResource(R.drawable.ic_video_downloaded);
            for (String lecId : chapterLecture.getLec()) {
                if (!OfflineCoursesDataHelper.isOfflineLectureAvailable(chapterLecture, lecId)) {
                    holder.imgChapterDownload.setImageResource(R.drawable.ic_video_download);
                    isAllLecDown = false;
                    break;
                }
            }
        }
        boolean finalIsAllLecDown = isAllLecDown;
        // When every lecture is offline, the click only shows a snackbar, and that casts context
        // to Activity. Otherwise the chapter download goes to the listener with its 1-based
        // number.
        holder.imgChapterDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalIsAllLecDown){
                    Belravan.showErrorSnackBar((Activity) context,context.getResources().getString(R.string.nothing_to_download));
                    return;
                }
                clickListener.onCourseChapterDownloadClick(chapterNumber, chapterLecture, course);
            }
        });

        // view chapter lectures
        List<String> chaptersId = chapterLecture.getLec();
        // The map key is copied onto each lecture so status lookups and clicks can use getId. The
        // counter moves even for a missing lecture, which leaves a gap: if the second of three
        // plain lectures is missing, the rows read 1 and 3.
        if (chapterLecture.getLec() != null) {
            for (String lecId : chaptersId) {
                CourseChapterLecture lecture =
                        courseContent.getData().getLectures().get(lecId);
                if (lecture != null)
                    lecture.setId(lecId);

                sublistPos += 1;
                addLectureViews(holder, lecture, chapterLecture, chapterNumber, statuses);
            }
        }

        // add assignment
        if (chapterLecture.getAsgn() != null) {
            // Chapter-level assignments follow the lectures, with isFromLecture false and no
            // parent lecture. Their ids are copied from the map keys as above.
            for (String projectId : chapterLecture.getAsgn()) {
                CourseAssignmentPdfLinkProject project =
                        courseContent.getData().getAssignments().get(projectId);
                if (project != null) {
                    project.setId(projectId);
                }
                sublistPos += 1;
                addAssignmentViews(holder, project, chapterLecture, chapterNumber, null, false, statuses);
            }
        }

        // add quiz
        if (chapterLecture.getQuiz() != null) {
            // Chapter-level quizzes come next, also without a parent lecture.
            for (String quizId : chapterLecture.getQuiz()) {
                CourseQuiz quiz = courseContent.getData().getQuizzes().get(quizId);
                if (quiz != null) {
                    quiz.setId(quizId);
                }
                sublistPos += 1;
                addQuizViews(holder, quiz, chapterNumber, chapterLecture, quizId, null, false, statuses);
            }
        }
        //add doc lecs
        if (chapterLecture.getDocLecs() != null) {
            // Document lectures are added last, numbered with the same counter.
            for (String docId : chapterLecture.getDocLecs()) {
                CourseDocumentAsLectures lectures = courseContent.getData().getDocumentAsLectures().get(docId);
                if (lectures != null) {
                    lectures.setId(docId);
                }
                sublistPos += 1;
                addDocLectureViews(holder, lectures, chapterNumber, chapterLecture, docId, null, false, statuses);
            }
        }


    }

    /**
     * Counts the rows and, on every call, refreshes the shared state read by the view types and
     * binders: completion, the chapter limit, the lock settings and the chapter list itself.
     */
    @Override
    public int getItemCount() {
        isCourseCompleted = courseContent != null && courseContent.getData() != null &&
                courseContent.getData().getPercentage() != null &&
                courseContent.getData().getPercentage().equalsIgnoreCase("100");

        mChapterCount = (isCourseCompleted) ? CHAPTER_COUNT_COMPLETED : CHAPTER_COUNT_INIT;
        int item = 0;
        CourseContent.CourseData data =
                courseContent == null ? null : courseContent.getData();

        // One row is counted whenever chapters or projects exist. Without them, the list has 2
        // rows for an unsubscribed paid course or an adaptive course and 1 row otherwise, and no
        // other field is read.
        if ((courseContent != null && data != null &&
                ((data.getChapters() != null || data.getProjects() != null)))) {
            item++;
        } else {
            if ((!isSubscribed && course.isiPaid()) || course.isAdaptive_course()) {
                return 2;

            }
            return 1;
        }
        // Each list adds one row per entry. Chapters add one row whatever their size, on top of
        // the chapter rows counted below, and projects add one row each.
        item += data.getNotifications() != null ? data.getNotifications().size() : 0;
        item += data.getKit() != null ? data.getKit().size() : 0;
        item += data.getOngoinglive() != null ? data.getOngoinglive().size() : 0;
        item += data.getEmiStatus() != null ? data.getEmiStatus().size() : 0;
        item += data.getInternship() != null ? data.getInternship().size() : 0;
        item += data.getChapters() != null ? 1 : 0;
        item += data.getProjects() != null ? data.getProjects().size() : 0;

        // The first EMI status sets the lock. In either branch, a non-null all_chapters list
        // replaces the chapter list on the model, so the count below and later binds use it.
        if (data != null && data.getEmiStatus() != null && data.getEmiStatus().size() >= 1) {
            CourseEMIStatus courseEMIStatus = data.getEmiStatus().get(0);
            isCourseLock = courseEMIStatus.getHideCourseContent();
            courseLockStartCount = courseEMIStatus.getNoOfVisibleChapters();
            if (data.getAll_chapters() != null)
                data.setChapters(data.getAll_chapters());
        } else if (data.getAll_chapters() != null)
            data.setChapters(data.getAll_chapters());

        // Chapter rows depend on size, completion and the static See More flag, and every capped
        // or expanded case adds one extra row. With a limit of 4: 10 chapters in progress give 5
        // collapsed and 11 expanded. A completed course with CHAPTER_COUNT_COMPLETED 0 and 3
        // chapters gives 1 collapsed and 4 expanded. If no case matches, no chapter rows are
        // added.
        if (data.getChapters() != null) {
            int totalCount = data.getChapters().size();
            if ((totalCount > CHAPTER_COUNT_INIT || isCourseCompleted)) {
                if (totalCount <= CHAPTER_COUNT_INIT &&
                        isCourseCompleted && CourseHomeFragment.isSeeMoreClicked)
                    totalCount = totalCount + 1;
                else if (totalCount > CHAPTER_COUNT_INIT && !isCourseCompleted &&
                        !CourseHomeFragment.isSeeMoreClicked)
                    totalCount = CHAPTER_COUNT_INIT + 1;
                else if (totalCount > CHAPTER_COUNT_INIT && !isCourseCompleted &&
                        CourseHomeFragment.isSeeMoreClicked)
                    totalCount = totalCount + 1;
                else if (totalCount > CHAPTER_COUNT_COMPLETED && isCourseCompleted &&
                        !CourseHomeFragment.isSeeMoreClicked)
                    totalCount = CHAPTER_COUNT_COMPLETED + 1;
                else if (totalCount > CHAPTER_COUNT_COMPLETED && isCourseCompleted &&
                        CourseHomeFragment.isSeeMoreClicked)
                    totalCount = totalCount + 1;
                else return item;
                return item + totalCount;
            } else {
                // An in-progress course with no more than CHAPTER_COUNT_INIT chapters lists them
                // all, with no extra row.
                return item + totalCount;
            }
        } else {
            return item;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A new helper is built on every call. Java evaluates arguments left to right, so the
        // completion flag and chapter limit passed in are read before the getItemCount call in the
        // same list refreshes them. The branch chosen below uses the refreshed flag.
        courseAdapterHelper = new CourseAdapterHelper(isSubscribed, course.isiPaid(),
                course.isAdaptive_course(), isCourseCompleted, CourseHomeFragment.isSeeMoreClicked,
                mChapterCount, getItemCount(), (courseContent == null ? null : courseContent.getData()));

        return isCourseCompleted ? getItemViewTypeOnCourseCompletion(position, courseAdapterHelper) :
                getItemViewTypeOnCourseProgress(position, courseAdapterHelper);
    }

    private Integer getItemViewTypeOnCourseProgress(int position, CourseAdapterHelper courseAdapterHelper) {
        // The helper receives the previous shift and returns the new one. The field is
        // overwritten, so binders use the shift from the latest view-type query.
        pos_shift = courseAdapterHelper.getPosShiftOnCourseProgress(pos_shift);
        return courseAdapterHelper.getReturnTypeOnCourseProgress(position, pos_shift);
    }

    private Integer getItemViewTypeOnCourseCompletion(int position, CourseAdapterHelper courseAdapterHelper) {
        pos_shift = courseAdapterHelper.getPosShiftOnCourseCompletion(pos_shift);
        return courseAdapterHelper.getReturnTypeOnCourseCompletion(position, pos_shift);
    }

    /**
     * Adds one lecture row, then its nested assignment and quiz rows. A completed lecture, status
     * 4, swaps the play icon for a done icon, while others keep play with a dark tint. The tick
     * stays hidden for lectures.
     */
    private void addLectureViews(CourseChapterViewHolder holder, CourseChapterLecture lecture, CourseChapterLecture chapterLecture, int position,
                                 HashMap<String, CourseChapterStatus> status) {
        //add lecture
        View itemExpandedCourse = LayoutInflater.from(context).inflate(R.layout.item_course_expanded, holder.expandedLinearLayout, false);
        // The row is inflated before the check but added only for a non-null lecture, so a missing
        // lecture adds nothing.
        if (lecture == null)
            return;
        ImageView imageViewIcon = itemExpandedCourse.findViewById(R.id.expanded_view_course_icon);
        ImageView imageViewCompleteTick = itemExpandedCourse.findViewById(R.id.expanded_view_course_complete_tick);
        TextView textViewItemExpandedCourse = itemExpandedCourse.findViewById(R.id.expanded_view_course_text);
        ConstraintLayout constraintLayoutExpandedView = itemExpandedCourse.findViewById(R.id.expanded_view_course_base);
        TextView txtTime = itemExpandedCourse.findViewById(R.id.expanded_view_course_time);
        View viewBox = itemExpandedCourse.findViewById(R.id.view_box);


        textViewItemExpandedCourse.setText(String.valueOf(sublistPos) + ". " + lecture.getNm());
        txtTime.setText(lecture.getVideoLength() == null ? "" : lecture.getVideoLength());

        imageViewIcon.setImageResource(R.drawable.ic_play_button);
        imageViewCompleteTick.setVisibility(View.GONE);
        if (status != null &&
                status.containsKey(lecture.getId()) && status.get(lecture.getId()).getStatus() == 4) {
            imageViewIcon.setImageResource(R.drawable.ic_done_outline);
        } else {
            imageViewCompleteTick.setImageResource(R.drawable.circle_without_selected_state);
            imageViewIcon.setColorFilter(ContextCompat.getColor(context, R.color.dark),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
        }
        constraintLayoutExpandedView.setOnClickListener(view -> {
            if (clickListener != null)
                clickListener.onCourseLectureClick(position, view, lecture, chapterLecture);
        });
        holder.expandedLinearLayout.addView(itemExpandedCourse);


        //add assignment
        for (String projectId : lecture.getAsgn()) {
            CourseAssignmentPdfLinkProject project =
                    courseContent.getData().getAssignments().get(projectId);
            project.setId(projectId);
            sublistPos += 1;
            addAssignmentViews(holder, project, chapterLecture, position, lecture, true, status);
        }

        //add quiz
        for (String quizId : lecture.getQuiz()) {
            CourseQuiz quiz = (CourseQuiz)
                    courseContent.getData().getQuizzes().get(quizId);
            quiz.setId(quizId);
            sublistPos += 1;
            addQuizViews(holder, quiz, position, chapterLecture, quizId, lecture, true, status);
        }


        ImageView imgDownload = itemExpandedCourse.findViewById(R.id.expanded_view_course_download);
        MaterialProgressBar progressBar = itemExpandedCourse.findViewById(R.id.expanded_view_course_download_progress);
        // Download controls appear only for paid courses, and INVISIBLE on the icon keeps its
        // space.
        viewBox.setVisibility(course.isiPaid() ? View.VISIBLE : View.GONE);
        imgDownload.setVisibility(course.isiPaid() ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        boolean lecDownloaded;
        if (OfflineCoursesDataHelper.isOfflineLectureAvailable(chapterLecture, lecture.getId())) {
            imgDownload.setImageResource(R.drawable.ic_video_downloaded);
            lecDownloaded = true;
        } else {
            imgDownload.setImageResource(R.drawable.ic_video_download);
            lecDownloaded = false;
        }
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the chapter's adapter position, which is chapter number plus
                // pos_shift minus 1: chapter 2 with a shift of 3 is position 4. If the lecture was
                // not downloaded and a network is available, the icon switches to the waiting icon
                // at once.
                clickListener.onCourseLectureDownloadClick(position + pos_shift - 1, lecture, chapterLecture, course);
                if (!lecDownloaded && Belravan.isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)))
                    imgDownload.setImageResource(R.drawable.ic_waiting_submitted);
                Log.d(TAG, "updateDownloadingItemViewsAdapter: " + (position + pos_shift - 1));
            }
        });
    }

    private void addAssignmentViews(CourseChapterViewHolder holder, CourseAssignmentPdfLinkProject project, CourseChapterLecture chapterLecture, int position, CourseChapterLecture lecture, boolean isFromLecture,
                                    HashMap<String, CourseChapterStatus> status) {
        View itemExpandedCourse = LayoutInflater.from(context)
                .inflate(R.layout.item_course_expanded, holder.expandedLinearLayout, false);
        if (project == null)
            return;
        TextView textViewItemExpandedCourse =
                itemExpandedCourse.findViewById(R.id.expanded_view_course_text);
        ImageView imageViewCompleteTick =
                itemExpandedCourse.findViewById(R.id.expanded_view_course_complete_tick);
        ConstraintLayout constraintLayoutExpandedView =
                itemExpandedCourse.findViewById(R.id.expanded_view_course_base);
        ImageView imageViewIcon =
                itemExpandedCourse.findViewById(R.id.expanded_view_course_icon);

        // Assignment status 4 shows a done tick and 3 a waiting tick. Any other status hides the
        // tick but keeps its space.
        if (status != null &&
                status.containsKey(project.getId()) && status.get(project.getId()).getStatus() == 4) {
            imageViewCompleteTick.setImageResource(R.drawable.ic_done_outline);
            imageViewCompleteTick.setVisibility(View.VISIBLE);
        } else if (status != null &&
                status.containsKey(project.getId()) && status.get(project.getId()).getStatus() == 3) {
            imageViewCompleteTick.setImageResource(R.drawable.ic_waiting_submitted);
            imageViewCompleteTick.setVisibility(View.VISIBLE);
        } else {
            imageViewCompleteTick.setImageResource(R.drawable.circle_without_selected_state);
            imageViewCompleteTick.setVisibility(View.INVISIBLE);
        }
        imageViewIcon.setImageResource(R.drawable.ic_assignment);
        imageViewIcon.setColorFilter(ContextCompat.getColor(context, R.color.dark),
                android.graphics.PorterDuff.Mode.MULTIPLY);

        textViewItemExpandedCourse.setText(String.valueOf(sublistPos) + ". " + project.getNm());

        holder.expandedLinearLayout.addView(itemExpandedCourse);
        constraintLayoutExpandedView.setOnClickListener(view -> {
            if (clickListener != null)
                clickListener.onCourseAssignmentClick(position, view, project, chapterLecture, lecture, isFromLecture);
        });
    }

    private void addQuizViews(CourseChapterViewHolder holder, CourseQuiz quiz, int position, CourseChapterLecture chapterLecture, String quizId, CourseChapterLecture lecture, boolean isFromLecture,
                              HashMap<String, CourseChapterStatus> status) {
        View itemExpandedCourse = LayoutInflater.from(context)
                .inflate(R.layout.item_course_expanded, holder.expandedLinearLayout, false);
        if (quiz == null)
            return;
        TextView textViewItemExpandedCourse =
                itemExpandedCourse.findViewById(R.id.expanded_view_course_text);
        ImageView imageViewCompleteTick =
                itemExpandedCourse.findViewById(R.id.expanded_view_course_complete_tick);
        ConstraintLayout constraintLayoutExpandedView =
                itemExpandedCourse.findViewById(R.id.expanded_view_course_base);
        ImageView imageViewIcon =
                itemExpandedCourse.findViewById(R.id.expanded_view_course_icon);

        // Quiz rows mark only status 4 with a tick, and any other status hides it.
        if (status != null &&
                status.containsKey(quiz.getId()) && status.get(quiz.getId()).getStatus() == 4) {
            imageViewCompleteTick.setImageResource(R.drawable.ic_done_outline);
            imageViewCompleteTick.setVisibility(View.VISIBLE);
        } else {
            imageViewCompleteTick.setImageResource(R.drawable.circle_without_selected_state);
            imageViewCompleteTick.setVisibility(View.INVISIBLE);
        }
        imageViewIcon.setImageResource(R.drawable.ic_quiz);
        imageViewIcon.setColorFilter(ContextCompat.getColor(context,
                R.color.dark), android.graphics.PorterDuff.Mode.MULTIPLY);

        textViewItemExpandedCourse.setText(String.valueOf(sublistPos) + ". " + quiz.getNm());
        holder.expandedLinearLayout.addView(itemExpandedCourse);
        constraintLayoutExpandedView.setOnClickListener(view -> {
            if (clickListener != null)
                clickListener.onCourseQuizClick(position, view, quiz, chapterLecture, quizId, lecture, isFromLecture);
        });
    }

    /**
     * Document rows follow the quiz pattern with a PDF icon and pass their doc id to the listener.
     */
    private void addDocLectureViews(CourseChapterViewHolder holder, CourseDocumentAsLectures lectures, int position, CourseChapterLecture chapterLecture, String docId, CourseChapterLecture lecture, boolean isFromLecture,
                                    HashMap<String, CourseChapterStatus> status) {
        View itemExpandedCourse = LayoutInflater.from(context)
                .inflate(R.layout.item_course_expanded, holder.expandedLinearLayout, false);
        if (lectures == null)
            return;
        TextView textViewItemExpandedCourse =
                itemExpandedCourse.findViewById(R.id.expanded_view_course_text);
        ImageView imageViewCompleteTick =
                itemExpandedCourse.findViewById(R.id.expanded_view_course_complete_tick);
        ConstraintLayout constraintLayoutExpandedView =
                itemExpandedCourse.findViewById(R.id.expanded_view_course_base);
        ImageView imageViewIcon =
                itemExpandedCourse.findViewById(R.id.expanded_view_course_icon);

        if (status != null &&
                status.containsKey(lectures.getId()) && status.get(lectures.getId()).getStatus() == 4) {
            imageViewCompleteTick.setImageResource(R.drawable.ic_done_outline);
            imageViewCompleteTick.setVisibility(View.VISIBLE);
        } else {
            imageViewCompleteTick.setImageResource(R.drawable.circle_without_selected_state);
            imageViewCompleteTick.setVisibility(View.INVISIBLE);
        }
        imageViewIcon.setImageResource(R.drawable.ic_pdficon);
        imageViewIcon.setColorFilter(ContextCompat.getColor(context, R.color.dark),
                android.graphics.PorterDuff.Mode.MULTIPLY);

        textViewItemExpandedCourse.setText(String.valueOf(sublistPos) + ". " + lectures.getNm());

        holder.expandedLinearLayout.addView(itemExpandedCourse);
        constraintLayoutExpandedView.setOnClickListener(view -> {
            if (clickListener != null)
                clickListener.onCourseDocLectureClick(position, view, lectures, chapterLecture, docId, lecture, isFromLecture);
        });
    }

    private void addLiveLectureViews(CourseChapterViewHolder holder, CourseLiveLectures lectures, int position, CourseChapterLecture chapterLecture, String docId, CourseChapterLecture lecture, boolean isFromLecture,
                                     HashMap<String, CourseChapterStatus> status) {
        // Each sub-row is inflated fresh on every bind, so its views need no reset. A null lecture
        // returns before anything is added.
        View itemLiveCourse = LayoutInflater.from(context)
                .inflate(R.layout.item_course_live_lectures, holder.expandedLinearLayout, false);

        if (lectures == null)
            return;

        ConstraintLayout constraintLayoutExpandedView = itemLiveCourse.findViewById(R.id.cons_holder);

        ImageView imgLive = itemLiveCourse.findViewById(R.id.img_live);
        TextView txtLecture = itemLiveCourse.findViewById(R.id.txt_lec);
        TextView txtClass = itemLiveCourse.findViewById(R.id.txt_class);
        TextView txtDate = itemLiveCourse.findViewById(R.id.txt_date);
        TextView txtTime = itemLiveCourse.findViewById(R.id.txt_time);
        TextView btnLive = itemLiveCourse.findViewById(R.id.idbtn);
        ImageView imgPlay = itemLiveCourse.findViewById(R.id.img_play);
        ImageView imgLock = itemLiveCourse.findViewById(R.id.img_lock);

        // The thumbnail is loaded with corners rounded to the keyline_4x dimension and the live
        // placeholder.
        GlideApp.with(holder.itemView).load(lectures.getThumbUrl())
                .transforms(new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.keyline_4x)))
                .placeholder(R.drawable.empty_thumb_live).into(imgLive);

        txtLecture.setText(String.format("%d . %s", sublistPos, lectures.getNm()));

        long currentTime = System.currentTimeMillis();
        // stm is the start time in epoch milliseconds. An etm of 0 means a 15-minute class, so a
        // start at 10:00 ends at 10:15.
        final long originalStartTime = lectures.getStm();
        final long originalFinishTime = lectures.getEtm() == 0 ? originalStartTime + TimeUnit.MINUTES.toMillis(15) : lectures.getEtm();

        // Date and time use the device's default locale and time zone.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("d MMM yyyy");
        SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm a");

        String date = dateFormatter.format(new Date(originalStartTime));
        String time = timeFormatter.format(new Date(originalStartTime));

        txtDate.setText("Date: " + date);
        txtTime.setText("Time: " + time);

        // A class that ended before now offers Start. A class running now offers Join. A future
        // class is dimmed to 0.6, with play disabled, the button hidden and a lock shown.
        if (originalFinishTime < currentTime) {
            txtClass.setText(Html.fromHtml("<font color='#706A69'>Class: </font>" +
                    "<font color='#0472B7'>Was Live</font>"), TextView.BufferType.SPANNABLE);
            constraintLayoutExpandedView.setAlpha(1.0f);
            imgPlay.setEnabled(true);
            btnLive.setEnabled(true);
            btnLive.setText("Start");
            imgLock.setVisibility(View.GONE);
        } else if (currentTime >= originalStartTime && currentTime <= originalFinishTime) {
            txtClass.setText(Html.fromHtml("<font color='#706A69'>Class: </font>" +
                    "<font color='#FF5733'>Live Class</font>"), TextView.BufferType.SPANNABLE);
            constraintLayoutExpandedView.setAlpha(1.0f);
            imgPlay.setEnabled(true);
            btnLive.setEnabled(true);
            btnLive.setText("Join");
            imgLock.setVisibility(View.GONE);
        } else {
            txtClass.setText(Html.fromHtml("<font color='#706A69'>Class: </font>" +
                    "<font color='#FF5733'>Live Class</font>"), TextView.BufferType.SPANNABLE);
            constraintLayoutExpandedView.setAlpha(0.6f);
            imgPlay.setEnabled(false);
            btnLive.setVisibility(View.INVISIBLE);
            imgLock.setVisibility(View.VISIBLE);
        }
        holder.expandedLinearLayout.addView(itemLiveCourse);
        // The button and the play icon send the same callback. lecture is null when called from
        // bindChaptersHolder.
        btnLive.setOnClickListener(v -> {
            clickListener.onCourseLiveLectureClick(position, v, lecture, chapterLecture, lectures);
        });
        imgPlay.setOnClickListener(v -> {
            clickListener.onCourseLiveLectureClick(position, v, lecture, chapterLecture, lectures);
        });
    }


    /**
     * Replaces the content and rebinds every row, which also reruns getItemCount and its state
     * updates.
     */
    public void swapAdapter(CourseContent courseContent) {
        this.courseContent = courseContent;
        notifyDataSetChanged();
    }

    public CourseContent getCourseContent() {
        return courseContent;
    }

    /**
     * Replaces the content without notifying, so rows change only once the caller refreshes the
     * adapter.
     */
    public void setCourseContent(CourseContent courseContent) {
        this.courseContent = courseContent;
    }

    /**
     * Callbacks for the actions the rows forward. onAdapterCrash is called when a full bind
     * throws.
     */
    public interface CourseClickListener {
        void onCourseWebViewRedirectClick(String url);

        void onCourseLectureClick(int position, View v, CourseChapterLecture courseChapterLecture,
                                  CourseChapterLecture lectureChapter);

        void onCourseChapterClick(int position, View v, CourseChapterLecture courseChapterLecture);

        void onProjectClick(int position, View v, CourseAssignmentPdfLinkProject courseProject);

        void onSeeMoreClick(int position, boolean isLess);

        void onCourseLinkClick(int position, View v, CourseAssignmentPdfLinkProject courseProject, CourseChapterLecture chapteLec);

        void onCoursePdfClick(int position, View v, CourseAssignmentPdfLinkProject courseProject, CourseChapterLecture courseChapterLecture);

        void onGraduateClick(int position, View v);

        void onTrackClick(int position, View v);


        void onCourseDropDownClick();

        void onCourseQuizClick(int position, View v, CourseQuiz quiz, CourseChapterLecture chapterLecture, String quizId,
                               CourseChapterLecture lecture, boolean isFromLecture);

        void onCourseAssignmentClick(int position, View v, CourseAssignmentPdfLinkProject courseAssignmentPdfLinkProject, CourseChapterLecture chapterLecture,
                                     CourseChapterLecture lecture, boolean isFromLecture);

        void onCourseDocLectureClick(int position, View v, CourseDocumentAsLectures lectures, CourseChapterLecture chapterLecture,
                                     String docId, CourseChapterLecture lecture, boolean isFromLecture);

        void onCourseLiveLectureClick(int position, View v, CourseChapterLecture chapterLecture, CourseChapterLecture courseChapterLecture
                , CourseLiveLectures liveLecture);

        void onCourseChapterDownloadClick(int chapterNumber, CourseChapterLecture chapterLecture, Course course);

        void onAdapterCrash();

        void onCourseLectureDownloadClick(int position, CourseChapterLecture lecture, CourseChapterLecture chapterLecture, Course course);

        void onCourseSubscribeClick();

        void onAdaptiveCourseStart();
    }

    private void expandView(View view, View expandedCourse, LinearLayout linearLayout) {
        // Moves the card's vertical padding to a quarter, for example 40 to 10 pixels, and scales
        // the expanded card from its top edge. With a duration of 0, the animator goes straight to
        // its end values.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getPaddingTop(), view.getPaddingTop() / 4);
        valueAnimator.setDuration(0);
        expandedCourse.setPivotY(0);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            view.setPadding(view.getPaddingLeft(), value, view.getPaddingRight(), value);
            expandedCourse.setScaleY(animation.getAnimatedFraction());
        });
        valueAnimator.start();
        // The sub-row list then plays the fall-down layout animation.
        linearLayout.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down));
        linearLayout.scheduleLayoutAnimation();
    }

    private void shrinkView(View view, View expandedCourse, int adapterPosition, LinearLayout linearLayout) {
        // Reverse of expandView: padding grows fourfold, for example 10 to 40, and the expanded
        // card scales to nothing.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getPaddingTop(), view.getPaddingTop() * 4);
        valueAnimator.setDuration(0);
        expandedCourse.setPivotY(0);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            expandedCourse.setScaleY(1 - animation.getAnimatedFraction());
            view.setPadding(view.getPaddingLeft(), value, view.getPaddingRight(), value);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the animator ends, a false payload triggers the partial bind, which hides
                // the card using the already-toggled model flag.
                notifyItemChanged(adapterPosition, false);
            }
        });
        valueAnimator.start();
    }

    /**
     * Finds the first item to resume by walking chapters in order: the first lecture not done,
     * then, for a done lecture, the first of its quizzes not done, then the chapter's own quizzes.
     * resumablePosition is left at the chapter being walked, or at the last chapter when nothing
     * is found and null is returned.
     */
    private Object getResumableLectureOrQuiz() {
        Object resuableComponent = null;
        HashMap<String, CourseChapterStatus> statuses = courseContent.getData().getStatus();
        CourseContent.CourseData data = courseContent == null ? null : courseContent.getData();
        // As in getItemCount, a non-empty all_chapters list replaces the chapter list on the
        // model.
        if (data.getAll_chapters() != null && data.getAll_chapters().size() > 0)
            data.setChapters(data.getAll_chapters());


        for (int i = 0; i < data.getChapters().size(); i++) {
            List<String> lecs = data.getChapters().get(i).getLec();
            List<String> quizes = data.getChapters().get(i).getQuiz();
            resumablePosition = i;
            for (String lecId : lecs) {
                CourseChapterLecture chapterLecture = data.getLectures().get(lecId);
                // Together these two booleans mean done: present with status 4, or present with a
                // null value. Example: if chapter 0 has lecture A at status 4 and B at status 2, B
                // is returned with resumablePosition 0.
                boolean isComponentAvailableInChapterLec = statuses.get(lecId) != null &&
                                statuses.get(lecId).getStatus() != 4;
                boolean isComponentAvailableInChapter = statuses.containsKey(lecId) && !isComponentAvailableInChapterLec;
                if (isComponentAvailableInChapter) {
                    // A done lecture is passed over only when each of its quizzes is also done.
                    // Otherwise the first quiz not done is returned.
                    for (String quizId : chapterLecture.getQuiz()) {
                        boolean isComponentAvailableInLec = statuses.get(quizId) != null &&
                                statuses.get(quizId).getStatus() != 4;
                        boolean isComponentAvailable = statuses.containsKey(quizId) && !isComponentAvailableInLec;
                        if (!isComponentAvailable)
                            return data.getQuizzes().get(quizId);
                    }
                    continue;
                }
                return chapterLecture;
            }
            for (String quizId : quizes) {
                boolean isQuizAvailableInChapterLec = statuses.get(quizId) != null &&
                        statuses.get(quizId).getStatus() != 4;
                boolean isQuizAvailableInChapter = statuses.containsKey(quizId) && !isQuizAvailableInChapterLec;

                if (!isQuizAvailableInChapter)
                    return data.getQuizzes().get(quizId);
            }
        }

        return resuableComponent;
    }


    /**
     * ButterKnife binds these fields from the view ids, so the summary card layout must contain
     * each one.
     */
    public class CourseCardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vid_time)
        TextView txtVidTime;
        @BindView(R.id.idCourseName)
        TextView courseName;
        @BindView(R.id.idProgressText)
        TextView progressTitle;
        @BindView(R.id.course_card_completion_percentage)
        TextView progressText;
        @BindView(R.id.course_card_completion_bar)
        CircleProgressStateView progressStateView;
        @BindView(R.id.btn)
        Button btnResume;
        @BindView(R.id.txtStatus)
        TextView txtStatus;
        @BindView(R.id.txt_watched_time)
        TextView txtWatchedTime;

        @BindView(R.id.txtStatusDes)
        TextView txtStatusDes;
        @BindView(R.id.view_space)
        View viewSpace;
        @BindView(R.id.course_layout)
        ConstraintLayout courseLayout;
        @BindView(R.id.txt_graduate_head)
        TextView txtGradHead;
        @BindView(R.id.img_course)
        ImageView imgCourse;
        @BindView(R.id.btn_courses_switch)
        Button btnCourseSwitch;

        public CourseCardViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class CourseCardViewOldHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_courses_switch)
        Button btnCourseSwitch;
        @BindView(R.id.txt_graduate_head)
        TextView txtGradHead;

        public CourseCardViewOldHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class CourseSpaceViewHolder extends RecyclerView.ViewHolder {
        public CourseSpaceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class CourseSubscribeCardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.idGroupPic)
        public ImageView groupPic;

        @BindView(R.id.idTitle)
        public TextView title;

        @BindView(R.id.idRating)
        public TextView rating;

        @BindView(R.id.idRatingBar)
        public RatingBarVectorFix ratingBar;

        @BindView(R.id.idSubmitBtn)
        TextView submitBtn;

        public CourseSubscribeCardViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class CourseNotifyNormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vert_view)
        View vertView;
        @BindView(R.id.img_head)
        ImageView imgHead;
        @BindView(R.id.txt_head)
        TextView txtHead;
        @BindView(R.id.txt_info)
        TextView txtInfo;
        @BindView(R.id.img_info)
        ImageView imgInfo;

        public CourseNotifyNormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Tapping the info icon or the text toggles the sub text.
         */
        @OnClick({R.id.img_info, R.id.txt_info})
        void ImgInfoClick() {
            txtInfo.setVisibility(txtInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    public class CourseNotifyDueViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vert_view)
        View vertView;
        @BindView(R.id.img_head)
        ImageView imgHead;
        @BindView(R.id.img_drop)
        ImageView imgDrop;
        @BindView(R.id.txt_head)
        TextView txtHead;
        @BindView(R.id.txt_subhead)
        TextView txtSubHead;
        @BindView(R.id.btn_clear)
        Button btnClear;
        @BindView(R.id.btn_pay)
        Button btnPay;

        public CourseNotifyDueViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Opens or closes the clear and pay buttons, rotating the arrow to match.
         * bindCourseNotifyDueHolder resets it to closed.
         */
        @OnClick({R.id.img_drop, R.id.img_info})
        void onImageDropClick() {
            if (btnClear.getVisibility() == View.VISIBLE) {
                btnClear.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
                imgDrop.animate().rotation(0).setDuration(100).start();
            } else {
                btnClear.setVisibility(View.VISIBLE);
                btnPay.setVisibility(View.VISIBLE);
                imgDrop.animate().rotation(180).setDuration(100).start();
            }
        }
    }

    public class CourseNotifyRequestViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vert_view)
        View vertView;
        @BindView(R.id.img_head)
        ImageView imgHead;
        @BindView(R.id.txt_head)
        TextView txtHead;
        @BindView(R.id.txt_info)
        TextView txtInfo;
        @BindView(R.id.btn_request)
        Button btnRequest;
        @BindView(R.id.txtRequested)
        TextView txtRequest;
        @BindView(R.id.img_info)
        ImageView imgInfo;

        public CourseNotifyRequestViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Shows the request button and info together, or hides them both. The requested label
         * stays hidden in either case.
         */
        @OnClick({R.id.img_info, R.id.txt_info})
        void onImageInfoClick() {
            if (btnRequest.getVisibility() == View.VISIBLE) {
                btnRequest.setVisibility(View.GONE);
                txtInfo.setVisibility(View.GONE);
                txtRequest.setVisibility(View.GONE);
            } else {
                btnRequest.setVisibility(View.VISIBLE);
                txtInfo.setVisibility(View.VISIBLE);
                txtRequest.setVisibility(View.GONE);
            }
        }
    }

    public class CourseKitDeliveryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_help)
        TextView txtHelp;
        @BindView(R.id.btn)
        Button btn;
        @BindView(R.id.idLoader)
        ProgressBar loader;
        @BindView(R.id.txt_desc)
        TextView txtDescription;

        public CourseKitDeliveryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Opens the help sheet with the kit-delivery topic, which needs context to be an
         * AppCompatActivity.
         */
        @OnClick(R.id.txt_help)
        void onTxtHelpClick() {
            CourseNeedHelpSheet.openSheet(((AppCompatActivity) context).getSupportFragmentManager(),
                    "", "", course, null, new Group(), sendGmailListener,"KIT DELIVERY");
        }

    }

    public class CourseEMIViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.idLoader)
        ProgressBar idLoader;
        @BindView(R.id.btn)
        Button btnEMIPay;
        @BindView(R.id.steps_indicator)
        FlatHorizontalStepsIndicator stepProgressIndicator;
        @BindView(R.id.txtFeeOrTotal)
        TextView txtFeeOrTotal;
        @BindView(R.id.txtFeeOrTotalHead)
        TextView txtFeeOrTotalHead;
        @BindView(R.id.txtduedate)
        TextView txtDueDate;
        @BindView(R.id.txtLastPaid)
        TextView txtLastPaid;
        @BindView(R.id.txtEMI)
        TextView txtEMI;
        @BindView(R.id.txt_more)
        TextView txtMore;

        @BindView(R.id.item_course_emi_expand)
        ConstraintLayout emiExpandLayout;
        @BindView(R.id.btn_pay_next)
        Button btnPayNext;
        @BindView(R.id.btn_pay_off)
        Button btnPayOff;

        public CourseEMIViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class CourseGraduationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_help)
        TextView txtHelp;
        @BindView(R.id.btn)
        Button btnGrad;
        @BindView(R.id.idLoader)
        ProgressBar loader;
        @BindView(R.id.img_lock)
        ImageView imgLock;
        @BindView(R.id.txt_grad)
        TextView txtGrad;

        public CourseGraduationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Opens the help sheet with the certificate topic. Like the other help links, it needs an
         * AppCompatActivity context.
         */
        @OnClick(R.id.txt_help)
        void onTxtHelpClick() {
            CourseNeedHelpSheet.openSheet(((AppCompatActivity) context).getSupportFragmentManager(),
                    "", "", course, null, new Group(), sendGmailListener,"CERTIFICATE");
        }

    }

    public class CourseInternShipViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_help)
        TextView txtHelp;
        @BindView(R.id.btn)
        Button btnInternship;
        @BindView(R.id.idLoader)
        ProgressBar loader;
        @BindView(R.id.img_lock)
        ImageView imgLock;
        @BindView(R.id.txt_lock)
        TextView txtLock;

        public CourseInternShipViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Opens the help sheet with the internship topic, using the same activity cast.
         */
        @OnClick(R.id.txt_help)
        void onTxtHelpClick() {
            CourseNeedHelpSheet.openSheet(((AppCompatActivity) context).getSupportFragmentManager(),
                    "", "", course, null, new Group(), sendGmailListener,"INTERNSHIP");
        }

    }

    public class CourseSeeMoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView_button_see_more)
        TextView txtBtnSeeMore;

        public CourseSeeMoreViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Flips the static See More flag and its label. On expand, the current position is saved
         * and sent with isLess false. On collapse, the saved position goes back with true, and the
         * label reads "View Videos" when mChapterCount is 0.
         */
        @OnClick(R.id.textView_button_see_more)
        void onBtnSeeMoreClick() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            if (!CourseHomeFragment.isSeeMoreClicked) {
                CourseHomeFragment.isSeeMoreClicked = true;
                txtBtnSeeMore.setText("See Less");
                seelLessOldPos = getAdapterPosition();
                if (clickListener != null)
                    clickListener.onSeeMoreClick(getAdapterPosition(), false);
            } else {
                CourseHomeFragment.isSeeMoreClicked = false;
                txtBtnSeeMore.setText(mChapterCount == 0 ?
                        "View Videos" : "See More");
                if (clickListener != null)
                    clickListener.onSeeMoreClick(seelLessOldPos, true);
            }

        }

    }

    public class CourseChapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_view_course_chapter)
        CardView mainCardView;
        @BindView(R.id.textView_course_chapter)
        TextView textChapter;
        @BindView(R.id.textView_course_chapter_summary)
        TextView textChapterSummary;
        @BindView(R.id.imageView_project_star)
        ImageView projectIcon;
        @BindView(R.id.progress_course_chapter_summary)
        CircleProgressStateView progressStateView;
        @BindView(R.id.expanded_view_course)
        CardView expandedCardView;
        @BindView(R.id.linear_layout_expanded_course)
        LinearLayout expandedLinearLayout;
        @BindView(R.id.view_top)
        View viewTop;
        @BindView(R.id.layout_bottom_round)
        LinearLayout layoutBottomRound;
        @BindView(R.id.img_course_lock)
        ImageView imgLock;
        @BindView(R.id.img_chapter_download)
        ImageView imgChapterDownload;

        public CourseChapterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Chapter cards do not show the project star, and the sub-row list starts empty until
            // bound.
            projectIcon.setVisibility(View.GONE);
            expandedLinearLayout.removeAllViews();
        }

        @OnClick(R.id.card_view_course_chapter)
        void onMainCardClick(View view) {
            // The chapter index is the adapter position less pos_shift. Collapsing toggles the
            // model first and lets the end of shrinkView trigger the partial bind. Expanding
            // animates, toggles, then sends payload true at once. The listener gets the click
            // afterwards, and exceptions are only logged.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            try {
                 CourseChapterLecture chapterLecture =  courseContent.getData().getChapters().get(getAdapterPosition() - pos_shift);
                if(chapterLecture.isExpanded()){
                    chapterLecture.toggleExpanded();
                    shrinkView(mainCardView, expandedCardView, getAdapterPosition(), expandedLinearLayout);
                }else{
                    expandView(mainCardView, expandedCardView, expandedLinearLayout);
                    chapterLecture.toggleExpanded();
                    notifyItemChanged(getAdapterPosition(), true);
                }
                if (clickListener != null) {
                    clickListener.onCourseChapterClick(getAdapterPosition(), view, chapterLecture);
                } else {
                    throw new ExceptionInInitializerError("Click LinkedInBottomListener not Initialized");
                }
            } catch (Exception e) {
                Log.d("CourseAdapter", "onMainCardClick: " + e.getMessage());
            }
        }
    }

    public class CourseProjectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_view_course_chapter)
        CardView mainCardView;
        @BindView(R.id.textView_course_chapter)
        TextView textChapter;
        @BindView(R.id.imageView_project_star)
        ImageView projectIcon;
        @BindView(R.id.progress_course_chapter_summary)
        CircleProgressStateView progressStateView;
        @BindView(R.id.expanded_view_course)
        CardView expandedCardView;
        @BindView(R.id.linear_layout_expanded_course)
        LinearLayout expandedLinearLayout;

        public CourseProjectViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.card_view_course_chapter)
        void onMainCardClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // Same index arithmetic as the project bind: the position less one, less the chapter
            // count.
            int chapterSize = courseContent.getData().getChapters() == null ?
                    0 : courseContent.getData().getChapters().size();
            CourseAssignmentPdfLinkProject courseProject =
                    courseContent.getData().getProjects().get(getAdapterPosition() - 1 - chapterSize);
            if (clickListener != null) {
                clickListener.onProjectClick(getAdapterPosition(), view, courseProject);
            } else {
                throw new ExceptionInInitializerError("Click LinkedInBottomListener not Initialized");
            }

        }
    }

    public class CourseOngoingLiveViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.idLoader)
        ProgressBar idLoader;
        @BindView(R.id.img_live)
        ImageView imgLive;
        @BindView(R.id.btn)
        Button btnLive;
        @BindView(R.id.txt_topic)
        TextView txtTopic;
        @BindView(R.id.txt_lecture)
        TextView txtLecture;

        public CourseOngoingLiveViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
