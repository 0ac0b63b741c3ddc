package com.belravan.model.ExploreNew;

import java.io.Serializable;

/** One entry of a course's curriculam list; no member of it is read. */
public class Curriculam implements Serializable {
}
