/*
 * Receives the coursesByFOSlug JSON object from Data as a fixed set of named string lists, one
 * field per known key. The set of keys is closed: Gson drops any key in that object that no field
 * here names. A new category therefore appears only after a field, its @SerializedName and its
 * accessors are added. Getters return the stored list reference itself and setters replace it,
 * with no copying or validation.
 */
package com.belravan.model.ExploreNew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CoursesByFOSlug implements Serializable {

    @SerializedName("curriculum-learning")
    @Expose
    private List<String> curriculumLearning = null;
    @SerializedName("professional-courses")
    @Expose
    private List<String> professionalCourses = null;
    @SerializedName("programming")
    @Expose
    private List<String> programming = null;
    @SerializedName("app-and-web-development")
    @Expose
    private List<String> appAndWebDevelopment = null;
    @SerializedName("emerging-technologies")
    @Expose
    private List<String> emergingTechnologies = null;
    @SerializedName("machine-learning-and-ai")
    @Expose
    private List<String> machineLearningAndAi = null;
    @SerializedName("design-and-simulation")
    @Expose
    private List<String> designAndSimulation = null;
    @SerializedName("combos")
    @Expose
    private List<String> combos = null;
    @SerializedName("data-science")
    @Expose
    private List<String> dataScience = null;
    @SerializedName("electronics")
    @Expose
    private List<String> electronics = null;
    @SerializedName("test-preparation")
    @Expose
    private List<String> testPreparation = null;
    @SerializedName("marketing-and-management")
    @Expose
    private List<String> marketingAndManagement = null;
    @SerializedName("software-testing")
    @Expose
    private List<String> softwareTesting = null;
    /**
     * Each list starts as null and is replaced only when its key is present, so a response holding
     * just two categories leaves the other twelve fields null.
     */
    @SerializedName("free-courses")
    @Expose
    private List<String> freeCourses = null;

    /**
     * Every getter here can return null, because Gson assigns only keys present in the JSON. Check
     * the result before looping over it or calling size().
     */
    public List<String> getCurriculumLearning() {
        return curriculumLearning;
    }

    public void setCurriculumLearning(List<String> curriculumLearning) {
        this.curriculumLearning = curriculumLearning;
    }

    public List<String> getProfessionalCourses() {
        return professionalCourses;
    }

    public void setProfessionalCourses(List<String> professionalCourses) {
        this.professionalCourses = professionalCourses;
    }

    public List<String> getProgramming() {
        return programming;
    }

    public void setProgramming(List<String> programming) {
        this.programming = programming;
    }

    public List<String> getAppAndWebDevelopment() {
        return appAndWebDevelopment;
    }

    public void setAppAndWebDevelopment(List<String> appAndWebDevelopment) {
        this.appAndWebDevelopment = appAndWebDevelopment;
    }

    public List<String> getEmergingTechnologies() {
        return emergingTechnologies;
    }

    public void setEmergingTechnologies(List<String> emergingTechnologies) {
        this.emergingTechnologies = emergingTechnologies;
    }

    public List<String> getMachineLearningAndAi() {
        return machineLearningAndAi;
    }

    public void setMachineLearningAndAi(List<String> machineLearningAndAi) {
        this.machineLearningAndAi = machineLearningAndAi;
    }

    public List<String> getDesignAndSimulation() {
        return designAndSimulation;
    }

    public void setDesignAndSimulation(List<String> designAndSimulation) {
        this.designAndSimulation = designAndSimulation;
    }

    public List<String> getCombos() {
        return combos;
    }

    public void setCombos(List<String> combos) {
        this.combos = combos;
    }

    public List<String> getDataScience() {
        return dataScience;
    }

    public void setDataScience(List<String> dataScience) {
        this.dataScience = dataScience;
    }

    public List<String> getElectronics() {
        return electronics;
    }

    public void setElectronics(List<String> electronics) {
        this.electronics = electronics;
    }

    public List<String> getTestPreparation() {
        return testPreparation;
    }

    public void setTestPreparation(List<String> testPreparation) {
        this.testPreparation = testPreparation;
    }

    public List<String> getMarketingAndManagement() {
        return marketingAndManagement;
    }

    public void setMarketingAndManagement(List<String> marketingAndManagement) {
        this.marketingAndManagement = marketingAndManagement;
    }

    public List<String> getSoftwareTesting() {
        return softwareTesting;
    }

    public void setSoftwareTesting(List<String> softwareTesting) {
        this.softwareTesting = softwareTesting;
    }

    public List<String> getFreeCourses() {
        return freeCourses;
    }

    /**
     * The setters store the caller's list as given, so later changes the caller makes to that list
     * show through the matching getter.
     */
    public void setFreeCourses(List<String> freeCourses) {
        this.freeCourses = freeCourses;
    }

}
