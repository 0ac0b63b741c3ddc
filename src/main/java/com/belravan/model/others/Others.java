package com.belravan.model.others;

import java.io.Serializable;

/** An "other" item of CourseContent (kept in its parcel as a map); its fields come with the code that reads them. */
public class Others implements Serializable {
}
