package com.belravan.model.mycourses;

/** A resume card of My courses: a course as the resume list sends it. */
public class Course_ extends Course {
}
