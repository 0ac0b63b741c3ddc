package com.belravan.model.course;

import java.io.Serializable;

/** A chapter's progress in CourseContent (kept in its parcel as a map); its fields come with the code that reads them. */
public class CourseChapterStatus implements Serializable {
}
