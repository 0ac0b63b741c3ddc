/*
 * Decides which view type each row of a course list adapter shows, for two layouts: course in
 * progress and course completed. Both getReturnType methods walk the sections in order
 * (notifications, kit, ongoing live, a header row, chapters, then later sections). For each one
 * they compute posShift, the number of rows ahead of it, and test whether pos - posShift falls
 * inside that section's size. The first match wins, and TYPE_SPACE is the fallback. The
 * getPosShift methods give matching offsets, and every answer comes from the flags and CourseData
 * fixed at construction.
 */
package com.belravan.helper.course;

import android.widget.Button;

import com.belravan.R;
import com.belravan.adapter.course.CourseAdapter;
import com.belravan.model.course.CourseChapterStatus;
import com.belravan.model.course.CourseContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public class CourseAdapterHelper {

    private static final String TAG = "CourseAdapterHelper";

    /**
     * Together with isSubscribed: when isiPaid is true and isSubscribed is false, the in-progress
     * layout gets two extra leading rows.
     */
    private boolean isiPaid;
    private boolean isSubscribed;
    /**
     * When true, the in-progress layout yields only the old-course row and subscribe rows.
     */
    private boolean isAdaptive;
    private boolean isCourseCompleted;
    /**
     * Selects the expanded chapter list, whose trailing row follows every chapter instead of the
     * first mChapterCount.
     */
    private boolean isSeeMoreClicked;
    /**
     * Number of chapter rows shown while the list is collapsed.
     */
    private int mChapterCount;
    /**
     * Total adapter row count; its last index is the graduate row in the in-progress layout, and
     * the completion layout uses it to place the trailing row of the expanded list.
     */
    private int itemCount;
    /**
     * May be null; every section test checks it, except in getPosShiftForAdapter, which
     * dereferences it directly.
     */
    private CourseContent.CourseData data;
    private boolean isCourse=true;

    /**
     * The fields have no setters, so a change of flags or data needs a new helper.
     */
    public CourseAdapterHelper(boolean isSubscribed, boolean isiPaid,
                               boolean isAdaptive, boolean isCourseCompleted,
                               boolean isSeeMoreClicked, int mChapterCount,
                               int itemCount, CourseContent.CourseData data) {
        this.isSubscribed = isSubscribed;
        this.isiPaid = isiPaid;
        this.isAdaptive = isAdaptive;
        this.isCourseCompleted = isCourseCompleted;
        this.isSeeMoreClicked = isSeeMoreClicked;
        this.mChapterCount = mChapterCount;
        this.itemCount = itemCount;
        this.data = data;
    }

    //Return the adapter view type for a position while the course is in progress
    public int getReturnTypeOnCourseProgress(int pos, int gCount) {

        // posShift is reassigned before each section to the number of rows ahead of it; sections
        // are tested in this order and the first that claims pos decides the type.
        int posShift = 0;
        // Position 0 is the old-course row when isiPaid is true and isSubscribed false, or when
        // isAdaptive is true.
        if ((pos == 0 && !isSubscribed && isiPaid) || (pos == 0 && isAdaptive)) {
            return CourseAdapter.TYPE_COURSE_OLD;
        }
        else if ((pos == 1 && !isSubscribed && isiPaid
        ) || isAdaptive) {
            // With isAdaptive the second operand is true for any pos, so every position past 0 is
            // TYPE_SUBSCRIBE; the checks below run only when isAdaptive is false.
            return CourseAdapter.TYPE_SUBSCRIBE;
        }

        if (data != null && data.getNotifications() != null) {
            // && binds tighter than ||, so this is 1 for (!isSubscribed && isiPaid) || isAdaptive;
            // those cases already returned for pos 0 and 1, so with the shift set pos is at least
            // 2 here.
            posShift = (!isSubscribed && isiPaid || isAdaptive ? 1 : 0);
            if (pos >= posShift) {
                // Equivalent to pos - posShift < size; a notification whose type matches none of
                // the three strings gets no type and falls through to the later sections.
                for (int i = 0; i < data.getNotifications().size(); i++) {
                    if (i == pos - posShift) {
                        switch (data.getNotifications().get(i).getType()) {
                            case "normal":
                                return CourseAdapter.TYPE_NOTIFY_NORMAL;
                            case "due":
                                return CourseAdapter.TYPE_NOTIFY_DUE;
                            case "request":
                                return CourseAdapter.TYPE_NOTIFY_REQUEST;
                        }

                    }
                }

            }
        }
        if (data != null && data.getKit() != null) {
            // The kit offset counts notifications only: with 2 notifications and 3 kit items,
            // positions 2 to 4 are kit rows.
            posShift = (data.getNotifications() != null ? data.getNotifications().size() : 0);
            if (pos >= posShift) {
                if (data.getKit().size() > pos - posShift)
                    return CourseAdapter.TYPE_KIT;
            }
        }

        if (data != null && data.getOngoinglive() != null) {
            // Live rows follow notifications and kit, so 2 notifications and 1 kit item put the
            // first live row at 3.
            posShift = (data.getNotifications() != null ? data.getNotifications().size() : 0) +
                    (data.getKit() != null ? data.getKit().size() : 0);
            if (pos >= posShift) {
                if (data.getOngoinglive().size() > pos - posShift)
                    return CourseAdapter.TYPE_LIVE;
            }
        }

        if (data != null && data.getChapters() != null) {
            posShift = (data.getNotifications() != null ? data.getNotifications().size() : 0) +
                    (data.getKit() != null ? data.getKit().size() : 0) +
                    (data.getOngoinglive() != null ? data.getOngoinglive().size() : 0);
            // The single header row sits right after the live rows; with 2 notifications, 1 kit
            // and 0 live it is position 3.
            if (pos == posShift) {
                return CourseAdapter.TYPE_COURSE;
            }
        }

        if (data != null && data.getChapters() != null) {
            if (pos > gCount - 1) {
                // Chapter indices count from gCount, so gCount must be the position of the first
                // chapter row.
                int position = pos - gCount;
                int nc = data.getChapters().size();
                if (nc<=mChapterCount && position< nc){ //when chapter size is not more than initial count
                    return CourseAdapter.TYPE_CHAPTER;
                }else if (!isSeeMoreClicked && position <=mChapterCount && nc> mChapterCount){
                        // Collapsed, indices below mChapterCount return 1 and index mChapterCount
                        // returns 6; with mChapterCount 3 and 5 chapters, indices 0 to 2 give 1
                        // and index 3 gives 6.
                        return  position>=mChapterCount?6:1;
                }else if (isSeeMoreClicked && position <=nc && nc> mChapterCount){
                    // Expanded, every chapter index returns 1 and the index just past the last,
                    // nc, returns 6; with 5 chapters that is index 5.
                    return  position>=nc?6:1;
                }

            }
        }

        // Project rows follow the chapter rows, where CourseAdapter binds them (position - chapters - 1).
        int chapters = data == null || data.getChapters() == null ? 0 : data.getChapters().size();
        // pos is compared with the raw chapter count, not offset by gCount: with 4 chapters and 2
        // projects, positions 5 and 6 are project rows.
        if (data != null && data.getProjects() != null && pos > chapters && pos <= chapters + data.getProjects().size()) {
            return CourseAdapter.TYPE_PROJECT;
        }

        if (data != null && data.getEmiStatus() != null) {
            // Rows before EMI are the notifications, kit and live rows plus one header row when
            // chapters exist, and then the chapter rows added below.
            posShift = (data.getNotifications() != null ? data.getNotifications().size() : 0) +
                    (data.getKit() != null ? data.getKit().size() : 0) +
                    (data.getOngoinglive() != null ? data.getOngoinglive().size() : 0)+
                    (data.getChapters() != null ? 1 : 0);

            if (data.getChapters() != null) {
                // Chapter rows are counted against CourseAdapter.CHAPTER_COUNT_INIT: all of them
                // when there are that many or fewer, otherwise the first CHAPTER_COUNT_INIT plus
                // one trailing row, or all plus one when expanded. With 1 notification, 6
                // chapters, CHAPTER_COUNT_INIT of 3 and a collapsed list, EMI starts at 1 + 1 + 3
                // + 1 = 6.
                if (data.getChapters().size() <= CourseAdapter.CHAPTER_COUNT_INIT) {
                    posShift = posShift + data.getChapters().size();
                } else if (data.getChapters().size() > CourseAdapter.CHAPTER_COUNT_INIT && !isSeeMoreClicked) {
                    posShift = posShift + CourseAdapter.CHAPTER_COUNT_INIT + 1;
                } else if (data.getChapters().size() > CourseAdapter.CHAPTER_COUNT_INIT && isSeeMoreClicked) {
                    posShift = posShift + data.getChapters().size() + 1;
                }
            }

            if (pos >= posShift) {
                // Same membership test as for notifications: pos - posShift below the EMI list
                // size.
                for (int i = 0; i < data.getEmiStatus().size(); i++) {
                    if (i == pos - posShift) {
                        return CourseAdapter.TYPE_EMI;
                    }
                }
            }
        }

        if (data != null && data.getInternship() != null) {
            posShift = (data.getNotifications() != null ? data.getNotifications().size() : 0) +
                    (data.getKit() != null ? data.getKit().size() : 0) +
                    (data.getOngoinglive() != null ? data.getOngoinglive().size() : 0)+
                    (data.getChapters() != null ? 1 : 0);

            if (data.getChapters() != null) {
                if (data.getChapters().size() <= CourseAdapter.CHAPTER_COUNT_INIT) {
                    posShift = posShift + data.getChapters().size();
                } else if (data.getChapters().size() > CourseAdapter.CHAPTER_COUNT_INIT && !isSeeMoreClicked) {
                    posShift = posShift + CourseAdapter.CHAPTER_COUNT_INIT + 1;
                } else if (data.getChapters().size() > CourseAdapter.CHAPTER_COUNT_INIT && isSeeMoreClicked) {
                    posShift = posShift + data.getChapters().size() + 1;
                }
            }
            // Internship rows follow the EMI rows, so their offset is the EMI offset plus the EMI
            // list size.
            posShift = posShift + (data.getEmiStatus() != null ? data.getEmiStatus().size() : 0);

            if (pos >= posShift) {
                for (int i = 0; i < data.getInternship().size(); i++) {
                    if (i == pos - posShift) {
                        return CourseAdapter.TYPE_INTERNSHIP;
                    }

                }
            }
        }

        // The last row is the graduate row only when chapters exist; any other unmatched position
        // becomes blank spacing.
        if (pos == itemCount - 1) {
            if (data != null && data.getChapters() != null) {
                return CourseAdapter.TYPE_GRADUATE;
            }
        }

        return CourseAdapter.TYPE_SPACE;
    }

    //Return the adapter view type for a position once the course is completed
    public int getReturnTypeOnCourseCompletion(int pos, int gCount) {
        // No subscribe rows in this layout: notifications start at position 0. The header slot
        // after the live rows holds the graduate row, followed by internship, EMI and then the
        // course row.
        int posShift = 0;

        if (data != null && data.getNotifications() != null) {
            posShift = 0;
            if (pos >= posShift) {
                for (int i = 0; i < data.getNotifications().size(); i++) {
                    if (i == pos - posShift) {
                        switch (data.getNotifications().get(i).getType()) {
                            case "normal":
                                return CourseAdapter.TYPE_NOTIFY_NORMAL;
                            case "due":
                                return CourseAdapter.TYPE_NOTIFY_DUE;
                            case "request":
                                return CourseAdapter.TYPE_NOTIFY_REQUEST;
                        }

                    }
                }

            }
        }

        if (data != null && data.getKit() != null) {
            posShift = (data.getNotifications() != null ? data.getNotifications().size() : 0);
            if (pos >= posShift) {
                if (data.getKit().size() > pos - posShift) {

                    return CourseAdapter.TYPE_KIT;
                }
            }
        }

        if (data != null && data.getOngoinglive() != null) {
            posShift = (data.getNotifications() != null ? data.getNotifications().size() : 0) +
                    (data.getKit() != null ? data.getKit().size() : 0);
            if (pos >= posShift) {
                if (data.getOngoinglive().size() > pos - posShift) {
                    return CourseAdapter.TYPE_LIVE;
                }
            }
        }

        if (data != null && data.getChapters() != null) {
            posShift = (data.getNotifications() != null ? data.getNotifications().size() : 0) +
                    (data.getKit() != null ? data.getKit().size() : 0) +
                    (data.getOngoinglive() != null ? data.getOngoinglive().size() : 0);
            // With 2 notifications, 1 kit and 0 live, position 3 is the graduate row.
            if (pos == posShift) {
                return CourseAdapter.TYPE_GRADUATE;
            }
        }


        if (data != null && data.getInternship() != null) {
            // Internship rows come right after the graduate row, so their offset adds one for it
            // when chapters exist.
            posShift = (data.getNotifications() != null ? data.getNotifications().size() : 0) +
                    (data.getKit() != null ? data.getKit().size() : 0) +
                    (data.getOngoinglive() != null ? data.getOngoinglive().size() : 0) +
                    (data.getChapters() != null ? 1 : 0);
            if (pos >= posShift) {
                for (int i = 0; i < data.getInternship().size(); i++) {
                    if (i == pos - posShift) {
                        return CourseAdapter.TYPE_INTERNSHIP;
                    }

                }
            }
        }

        if (data != null && data.getEmiStatus() != null) {
            // EMI rows follow the internship rows.
            posShift = (data.getNotifications() != null ? data.getNotifications().size() : 0) +
                    (data.getKit() != null ? data.getKit().size() : 0) +
                    (data.getOngoinglive() != null ? data.getOngoinglive().size() : 0) +
                    (data.getChapters() != null ? 1 : 0) +
                    (data.getInternship() != null ? data.getInternship().size() : 0);
            if (pos >= posShift) {
                for (int i = 0; i < data.getEmiStatus().size(); i++) {
                    if (i == pos - posShift) {
                        return CourseAdapter.TYPE_EMI;
                    }
                }
            }
        }


        if (data != null && data.getChapters() != null) {
            posShift = (data.getNotifications() != null ? data.getNotifications().size() : 0) +
                    (data.getKit() != null ? data.getKit().size() : 0) +
                    (data.getOngoinglive() != null ? data.getOngoinglive().size() : 0) +
                    (data.getChapters() != null ? 1 : 0) +
                    (data.getInternship() != null ? data.getInternship().size() : 0) +
                    (data.getEmiStatus() != null ? data.getEmiStatus().size() : 0);
            // The course row comes after every earlier section: with 2 notifications, 1 kit, 0
            // live, chapters, 1 internship and 1 EMI it is position 6. For the same data
            // getPosShiftOnCourseCompletion returns 7, the first chapter row.
            if (pos == posShift) {
                return CourseAdapter.TYPE_COURSE;
            }
        }

        if (data != null && data.getChapters() != null) {
            if (pos > gCount - 1) {
                // As in the progress layout, chapter indices count from gCount.
                int position = pos - gCount;
                int nc = data.getChapters().size();
                if (nc<=mChapterCount && position< nc){ //when chapter size is not more than initial count
                    return CourseAdapter.TYPE_CHAPTER;
                }
                // Collapsed with more than mChapterCount chapters: indices below mChapterCount are
                // chapters and index mChapterCount is TYPE_SEE_MORE. With mChapterCount 3 and 5
                // chapters, 0 to 2 are chapters and 3 is see-more.
                if (position < nc && position< mChapterCount && nc> mChapterCount && !isSeeMoreClicked){
                    return CourseAdapter.TYPE_CHAPTER;
                }
                if (position < nc && position == mChapterCount && nc> mChapterCount && !isSeeMoreClicked) {
                    return CourseAdapter.TYPE_SEE_MORE;
                }
                // Expanded, the trailing see-more row is picked by comparing pos with itemCount -
                // gCount as well as the chapter index with nc.
                if (position < nc && nc> mChapterCount && pos<(itemCount-gCount) && isSeeMoreClicked) {
                    return CourseAdapter.TYPE_CHAPTER;
                }
                if (position == nc && nc> mChapterCount && pos==(itemCount-gCount) && isSeeMoreClicked) {
                    return CourseAdapter.TYPE_SEE_MORE;
                }
                // Remaining chapter indices are chapters; one past the end is see-more only for a
                // completed course.
                if (position<nc){
                    return CourseAdapter.TYPE_CHAPTER;
                }
                if (isCourseCompleted){
                    return CourseAdapter.TYPE_SEE_MORE;
                }

            }
        }

        return CourseAdapter.TYPE_SPACE;
    }

    //Return the shift value
    public int getPosShiftOnCourseProgress(int pos) {
        // Counts rows before the first chapter in the in-progress layout: notifications, live, kit
        // and one header row when chapters exist. With 2 notifications, 0 live, 1 kit and chapters
        // present that is 4.
        int posShift = 0;
        posShift = (data != null && data.getNotifications() != null ? data.getNotifications().size() : 0);
        posShift += (data != null && data.getOngoinglive() != null ? data.getOngoinglive().size() : 0);
        posShift += (data != null && data.getKit() != null ? data.getKit().size() : 0);
        posShift += (data != null && data.getChapters() != null ? 1 : 0);
        return posShift;
    }

    //Return the shift value
    public int getPosShiftOnCourseCompletion(int pos) {
        // Same count for the completed layout, adding internship and EMI rows and a second 1 for
        // chapters, which covers both the graduate row and the course row. With 2 notifications, 1
        // kit, 0 live, 1 internship and 1 EMI that is 7.
        int posShift = 0;
        posShift = (data != null && data.getNotifications() != null ? data.getNotifications().size() : 0);
        posShift += (data != null && data.getKit() != null ? data.getKit().size() : 0);
        posShift += (data != null && data.getOngoinglive() != null ? data.getOngoinglive().size() : 0);
        posShift += (data != null && data.getChapters() != null ? 1 : 0);
        posShift += (data != null && data.getInternship() != null ? data.getInternship().size() : 0);
        posShift += (data != null && data.getEmiStatus() != null ? data.getEmiStatus().size() : 0);
        posShift += (data != null && data.getChapters() != null ? 1 : 0);
        return posShift;
    }

    public String getWatchedTime(CourseContent courseContent) {
        // Turns the summed HH:mm:ss into words and drops the seconds. "00:45:10" gives "45 minutes
        // ", "01:30:12" gives "1 hr 30 minutes ", and "02:05:00" gives "02 hrs 05 minutes ",
        // keeping the leading zero. Every result ends with a space.
        String totalInWord="";
        String totalWatchedTime = getTotalWatchedTime(courseContent);
        String [] partsOfTime = totalWatchedTime.split(":");
        if(Integer.parseInt(partsOfTime[0]) == 0) {
            totalInWord = partsOfTime[1]+" minutes ";
        }else if(Integer.parseInt(partsOfTime[0]) == 1) {
            totalInWord = Integer.parseInt(partsOfTime[0])+" hr "+partsOfTime[1]+" minutes ";
        }else {
            totalInWord = partsOfTime[0]+" hrs "+partsOfTime[1]+" minutes ";
        }
        return totalInWord;
    }

    private String getTotalWatchedTime(CourseContent model) {
        String sum = "00:00:00";
        // Adds the video length of every lecture that has an entry in the status map; the status
        // value itself is not read, and keys without a lecture or a length are skipped. An empty
        // map yields "00:00:00". getData(), getStatus() and getLectures() must not be null.
        Iterator<Map.Entry<String, CourseChapterStatus>> entries = model.getData().getStatus().entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, CourseChapterStatus> entry = entries.next();
            CourseChapterStatus status = entry.getValue();
            if(model.getData().getLectures().get(entry.getKey()) != null) {
                if(model.getData().getLectures().get(entry.getKey()).getVideoLength() != null) {
                   sum = addTime(sum, model.getData().getLectures().get(entry.getKey()).getVideoLength());
                }
            }
        }
        return sum;
    }

    private String addTime(String time1, String time2) {
        // Both sides are widened to HH:mm:ss so the pattern below can parse them.
        time1 = formatTime(time1);
        time2 = formatTime(time2);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            // Parsing in UTC makes each Date's epoch millis equal the duration itself, so adding
            // them and formatting gives the total: "00:04:30" plus "12:45" gives "00:17:15".
            // Because HH formats a time of day, a total of 24 hours or more wraps around.
            TimeZone tz = TimeZone.getTimeZone("UTC");
            sdf.setTimeZone(tz);
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);
            long sum = date1.getTime() + date2.getTime();
            String dateStr = sdf.format(new Date(sum));
            return dateStr;
        }catch (Exception e) {
            e.printStackTrace();
        }
        // On a parse failure the running total comes back unchanged, so an unparseable length adds
        // nothing.
        return time1;
    }

    private String formatTime(String time) {
        // Only mm:ss is widened, "12:45" becoming "00:12:45"; other shapes pass through and must
        // already parse as HH:mm:ss.
        String [] parts = time.split(":");
        if(parts.length == 2) {
            time = "00:"+parts[0]+":"+parts[1];
        }
        return time;
    }

    public static void disableButton(Button button) {
        // Disabling swaps in the disabled drawable and enableButton restores the blue one, so the
        // background tracks the enabled state only when both go through these helpers.
        button.setEnabled(false);
        button.setBackgroundResource(R.drawable.course_button_disable);
    }
    public static void enableButton(Button button) {
        button.setEnabled(true);
        button.setBackgroundResource(R.drawable.blue_full_button);

    }

    public int getPosShiftForAdapter(boolean courseCompleted, int type) {
        // Returns the number of rows ahead of the first row of the given section type; types not
        // listed return 0. Live rows are counted here with getLivlec(). data must not be null.
        int shiftValue = 0;
        if(courseCompleted) {
            switch (type) {
                case CourseAdapter.TYPE_LIVE:
                    shiftValue = shiftValue + (data.getNotifications() != null ? data.getNotifications().size() : 0);
                    shiftValue = shiftValue + (data.getKit() != null ? data.getKit().size() : 0);
                    break;
                case CourseAdapter.TYPE_KIT:
                    shiftValue = shiftValue + (data.getNotifications() != null ? data.getNotifications().size() : 0);
                    break;
                case CourseAdapter.TYPE_GRADUATE:
                    // The graduate row follows the notification, kit and live rows; with 2, 1 and
                    // 0 it is at 3.
                    shiftValue = shiftValue + (data.getNotifications() != null ? data.getNotifications().size() : 0);
                    shiftValue = shiftValue + (data.getKit() != null ? data.getKit().size() : 0);
                    shiftValue = shiftValue + (data.getLivlec() != null ? data.getLivlec().size() : 0);
                    break;
                case CourseAdapter.TYPE_COURSE:
                    shiftValue = shiftValue + (data.getNotifications() != null ? data.getNotifications().size() : 0);
                    shiftValue = shiftValue + (data.getKit() != null ? data.getKit().size() : 0);
                    shiftValue = shiftValue + (data.getLivlec() != null ? data.getLivlec().size() : 0);
                    shiftValue = shiftValue + (data.getChapters() != null ? 1 : 0);
                    shiftValue = shiftValue + (data.getInternship() != null ? data.getInternship().size() : 0);
                    // The course row's offset counts the EMI section as one row, whatever its
                    // size.
                    shiftValue = shiftValue + (data.getEmiStatus() != null ? 1 : 0);
                    break;
                case CourseAdapter.TYPE_INTERNSHIP:
                    shiftValue = shiftValue + (data.getNotifications() != null ? data.getNotifications().size() : 0);
                    shiftValue = shiftValue + (data.getKit() != null ? data.getKit().size() : 0);
                    shiftValue = shiftValue + (data.getLivlec() != null ? data.getLivlec().size() : 0);
                    shiftValue = shiftValue + (data.getChapters() != null ? 1 : 0);
                    break;
                case CourseAdapter.TYPE_EMI:
                    shiftValue = shiftValue + (data.getNotifications() != null ? data.getNotifications().size() : 0);
                    shiftValue = shiftValue + (data.getKit() != null ? data.getKit().size() : 0);
                    shiftValue = shiftValue + (data.getLivlec() != null ? data.getLivlec().size() : 0);
                    shiftValue = shiftValue + (data.getChapters() != null ? 1 : 0);
                    shiftValue = shiftValue + (data.getInternship() != null ? data.getInternship().size() : 0);
                    break;
            }

        } else {
            // In the in-progress layout only kit, course header and live have offsets; with 2
            // notifications, 1 kit and 1 live the header offset is 4.
            switch (type) {
                case CourseAdapter.TYPE_KIT:
                    shiftValue = shiftValue + (data.getNotifications() != null ? data.getNotifications().size() : 0);
                    break;
                case CourseAdapter.TYPE_COURSE:
                    shiftValue = shiftValue + (data.getNotifications() != null ? data.getNotifications().size() : 0);
                    shiftValue = shiftValue + (data.getKit() != null ? data.getKit().size() : 0);
                    shiftValue = shiftValue + (data.getLivlec() != null ? data.getLivlec().size() : 0);
                    break;
                case CourseAdapter.TYPE_LIVE:
                    shiftValue = shiftValue + (data.getNotifications() != null ? data.getNotifications().size() : 0);
                    shiftValue = shiftValue + (data.getKit() != null ? data.getKit().size() : 0);
                    break;
            }

        }
        return shiftValue;
    }
}
