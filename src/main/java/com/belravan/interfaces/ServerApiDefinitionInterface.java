/*
 * Describes to Retrofit the HTTP requests the client sends to its backend. These cover phone and
 * password login, group and plugin administration, course progress and graduation, quizzes and
 * video tutorials, a question-and-answer feed, notes and bookmarks, share links and update checks.
 * Retrofit builds the implementation at runtime. Each method returns an unsent Call whose execute
 * or enqueue sends the request and parses the reply into the declared model, or leaves it as a raw
 * ResponseBody. Most methods take the full address as an @Url argument, and the rest use a
 * relative path. Credentials travel in an x-access-token or x-access-crs-token header, in a tokn
 * form field, or in both.
 */
package com.belravan.interfaces;

import com.belnonex.autocachingconveter.Cacheable;
import com.belravan.db.NoteSuccessModel;
import com.belravan.model.ExploreNew.ExploreNew;
import com.belravan.model.ForceUpdate;
import com.belravan.model.MediaToken;
import com.belravan.model.PopUpResponse;
import com.belravan.model.assignment.AssignmnetStatus;
import com.belravan.model.certificate_status.CertificateStatus;
import com.belravan.model.course.CourseAuth;
import com.belravan.model.course.CourseContent;
import com.belravan.model.course.CourseGraduationRequest;
import com.belravan.model.course.CourseGraduationStatus;
import com.belravan.model.course.CoursePostRequest;
import com.belravan.model.course.CourseProjectAssStatus;
import com.belravan.model.course.CourseStatus;
import com.belravan.model.deeplink.ShareRequest;
import com.belravan.model.explore.Explore;
import com.belravan.model.feed.AnswerBase;
import com.belravan.model.feed.CommentBase;
import com.belravan.model.feed.FeedBase;
import com.belravan.model.feed.FeedEditorResponse;
import com.belravan.model.feed.FeedMediaTokenBase;
import com.belravan.model.feed.Reply.FeedReply;
import com.belravan.model.groupdescription.GroupDescriptionBase;
import com.belravan.model.groups.GroupBase;
import com.belravan.model.ivqUserResponse.IVQResponse;
import com.belravan.model.mycourses.MyCourseResponse;
import com.belravan.model.onboarding.OnboardingAccountBase;
import com.belravan.model.onboarding.UserInterestBase;
import com.belravan.model.onboarding.UserInterestPostBody;
import com.belravan.model.plugin.PluginBase;
import com.belravan.model.plugin.SinglePluginBase;
import com.belravan.model.quiz.QuizSingleCategory;
import com.belravan.model.quiz.QuizTest;
import com.belravan.model.quiz.QuizTopic;
import com.belravan.model.requests.CreatePluginRequest;
import com.belravan.model.requests.FeedPostRequest;
import com.belravan.model.requests.UpdatePackageRequest;
import com.belravan.model.share.ShareBase;
import com.belravan.model.video.Tutorials;
import com.belravan.model.video.VideoRegister;
import com.belravan.model.video.VideoTopics;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ServerApiDefinitionInterface {

    /**
     * The path is relative, so it is resolved against the base URL of the Retrofit instance that
     * built this proxy. A String field whose value is null is left out of the form, so the server
     * receives only the keys that have values.
     */
    @FormUrlEncoded
    @POST("logger/log")
    Call<ResponseBody> logSessionEvent(@Field("s_id") String sessionId, @Field("e") String event, @Field("b") String b,
                                       @Field("rf") String rf, @Field("u") String u);

    /**
     * The country code and the phone number go as separate fields. If the url argument is
     * absolute, Retrofit uses it as is; if it is relative, Retrofit resolves it against the base
     * URL. The JSON reply is parsed into OnboardingAccountBase by the instance's converter.
     */
    @FormUrlEncoded
    @POST
    Call<OnboardingAccountBase> requestOtp(@Url String url, @Field("c_code") String c_code, @Field("p_no") String p_no,
                                           @Field("vrsn") String vrsn, @Field("client") String client, @Field("rf_link") String rf_link);

    /**
     * Returns the same OnboardingAccountBase type as requestOtp, so a resend reply can be handled
     * by the same code as the first request. Note that the account id key here is aid.
     */
    @FormUrlEncoded
    @POST
    Call<OnboardingAccountBase> resendOtp(@Url String url, @Field("tokn") String tokn, @Field("aid") String aid);

    /**
     * Returns a raw ResponseBody. The caller parses the result itself and must close the body, or
     * the underlying connection is not released.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> verifyOtp(@Url String url, @Field("otp") String otp, @Field("aid") String aid,
                                 @Field("d_id") String d_id, @Field("cl") String cl, @Field("clv") String clv, @Field("vrsn") String vrsn);

    /**
     * The account id goes under the key a_id here, while resendOtp and verifyOtp send it as aid.
     * Moving a value between these methods changes the form key the server receives.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> requestOtpOnCall(@Url String url, @Field("a_id") String a_id,
                                        @Field("d_id") String d_id, @Field("vrsn") String vrsn, @Field("cl") String cl,
                                        @Field("lng") String lng);

    /**
     * Sends the phone number split into c_code and p_no, with the same keys requestOtp uses, plus
     * the device and client fields that verifyOtp sends. The password travels as a plain form
     * field inside the request body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> verifyPassword(@Url String url, @Field("c_code") String c_code, @Field("p_no") String p_no,
                                      @Field("password") String password, @Field("d_id") String d_id, @Field("cl") String cl, @Field("clv") String clv,
                                      @Field("vrsn") String vrsn, @Field("rf_link") String rf_link);

    /**
     * role is a primitive int, so it is always sent. A null email, password or child name is
     * dropped from the form.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> createProfile(@Url String url, @Field("tokn") String tokn, @Field("a_id") String a_id,
                                     @Field("ah") String ah, @Field("name") String name, @Field("role") int role, @Field("email") String email,
                                     @Field("password") String password, @Field("childname") String childname);

    /**
     * The group is named by g_id and the caller by p_id. The reply is parsed into PluginBase
     * instead of being returned raw.
     */
    @FormUrlEncoded
    @POST
    Call<PluginBase> fetchPluginListOfGroup(@Url String url, @Field("tokn") String tokn, @Field("g_id") String g_id,
                                            @Field("p_id") String p_id);

    /**
     * Needs two credentials. The first argument goes into the x-access-token header and the second
     * into the tokn form field. Both are Strings, so swapping them still compiles but sends each
     * value under the wrong name. The path topic/ad is relative to the base URL.
     */
    @FormUrlEncoded
    @POST("topic/ad")
    Call<ResponseBody> addVideoTopic(@Header("x-access-token") String token, @Field("tokn") String xtoken, @Field("g_id") String g_id,
                                     @Field("user_id") String user_id, @Field("cpt_id") String cpt_id, @Field("nm") String nm,
                                     @Field("v_url") String v_url, @Field("p_url") String p_url, @Field("desc") String desc, @Field("pl_id") String pl_id);

    /**
     * Takes the same ids as addVideoTopic, but names the topic by tpc_id instead of sending name,
     * URLs and description.
     */
    @FormUrlEncoded
    @POST("topic/dl")
    Call<ResponseBody> deleteVideoTopic(@Header("x-access-token") String token, @Field("tokn") String xtoken, @Field("g_id") String g_id,
                                        @Field("user_id") String user_id, @Field("cpt_id") String cpt_id, @Field("tpc_id") String tpc_id,
                                        @Field("pl_id") String pl_id);

    /**
     * activateFreePlugin and deactivateFreePlugin have identical parameters and differ only by
     * name. The endpoint comes entirely from the url argument, so the caller's url decides which
     * action the server performs.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> activateFreePlugin(@Url String url, @Field("tokn") String tokn, @Field("g_id") String g_id,
                                          @Field("p_id") String p_id, @Field("pl_id") String pl_id);

    /**
     * Sends the same form as activateFreePlugin; only the url the caller passes distinguishes the
     * two requests.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> deactivateFreePlugin(@Url String url, @Field("tokn") String tokn, @Field("g_id") String g_id,
                                            @Field("p_id") String p_id, @Field("pl_id") String pl_id);

    /**
     * Sends the plugin fields of activateFreePlugin plus pkg_id, which names the package to
     * remove.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> deletePaidPackage(@Url String url, @Field("tokn") String tokn, @Field("g_id") String g_id,
                                         @Field("p_id") String p_id, @Field("pl_id") String pl_id, @Field("pkg_id") String pkg_id);

    /**
     * Not form-encoded. The request object is serialized into the body by the instance's
     * converter, and no header parameter is declared here.
     */
    @POST
    Call<SinglePluginBase> updatePaidPackages(@Url String url, @Body UpdatePackageRequest updatePackageRequest);

    /**
     * The reply is parsed into SinglePluginBase, the same type that updatePaidPackages and
     * createPlugin return.
     */
    @FormUrlEncoded
    @POST
    Call<SinglePluginBase> fetchSinglePluginDetail(@Url String url, @Field("tokn") String tokn, @Field("g_id") String g_id, @Field("p_id") String p_id,
                                                   @Field("pl_id") String pl_id);

    /**
     * Each of nm, dsc, t_url and s_url is dropped from the form when null. A caller can therefore
     * send only the fields it has values for, and the rest are absent rather than blank.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> updatePluginStaticFields(@Url String url, @Field("tokn") String tokn, @Field("g_id") String g_id,
                                                @Field("p_id") String p_id,
                                                @Field("pl_id") String pl_id, @Field("nm") String nm, @Field("dsc") String dsc,
                                                @Field("t_url") String t_url, @Field("s_url") String s_url);

    /**
     * vsbl is a boxed Integer. A null value omits the field, and any other value is sent as its
     * decimal text, for example 1 becomes "1".
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> changeGroupVisibility(@Url String url, @Field("tokn") String tokn, @Field("g_id") String g_id,
                                             @Field("p_id") String p_id, @Field("vsbl") Integer vsbl);

    /**
     * Sends the group's name and description together with the ah field. The reply is parsed into
     * GroupDescriptionBase, not returned raw.
     */
    @FormUrlEncoded
    @POST
    Call<GroupDescriptionBase> changeGroupDetails(@Url String url,
                                                  @Field("tokn") String tokn,
                                                  @Field("g_id") String g_id,
                                                  @Field("p_id") String p_id,
                                                  @Field("ah") String ah,
                                                  @Field("desc") String desc,
                                                  @Field("name") String name);

    /**
     * Takes exactly the parameters of activateFreePlugin; the url selects the delete action.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> deletePlugin(@Url String url, @Field("tokn") String tokn, @Field("g_id") String g_id,
                                    @Field("p_id") String p_id, @Field("pl_id") String pl_id);

    /**
     * Because encoded is true, the id is inserted into the path without percent-encoding and must
     * already be URL-safe. For example, 123 yields video/123/config, while a value containing a
     * slash would add path segments.
     */
    @GET("video/{video_id}/config")
    Call<ResponseBody> fetchVimeoVideoDetails(@Path(value = "video_id", encoded = true) String videoID);

    /**
     * The url is passed as a query parameter that Retrofit percent-encodes, since encoded is not
     * set. The path is resolved against the instance's base URL.
     */
    @GET("api/oembed.json")
    Call<ResponseBody> fetchVimeoVideoId(@Query("url") String url);

    /**
     * Course requests authenticate with the x-access-crs-token header instead of x-access-token.
     * If the token is null, Retrofit sends no header at all instead of an empty one.
     */
    @FormUrlEncoded
    @POST
    Call<CourseContent> getCourseContent(@Url String url, @Header("x-access-crs-token") String token,
                                         @Field("crs_id") String course_id,
                                         @Field("a_id") String a_id,
                                         @Field("p_id") String p_id,
                                         @Field("vrsn") String vrsn);

    /**
     * This and the following course status posts share p_id, a_id, crs_id and cp_id. Each adds its
     * own item key, which here is lc_id for a lecture.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCourseLectureStatus(@Url String url, @Header("x-access-crs-token") String token,
                                               @Field("p_id") String p_id,
                                               @Field("a_id") String a_id,
                                               @Field("crs_id") String crs_id,
                                               @Field("cp_id") String cp_id,
                                               @Field("lc_id") String lc_id);

    /**
     * Sends only the shared course keys, with no item id, so it reports on the chapter named by
     * cp_id as a whole.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCourseChapterStatus(@Url String url, @Header("x-access-crs-token") String token,
                                               @Field("p_id") String p_id,
                                               @Field("a_id") String a_id,
                                               @Field("crs_id") String crs_id,
                                               @Field("cp_id") String cp_id);

    /**
     * Names the item with pd_id instead of lc_id; otherwise it matches postCourseLectureStatus.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCoursePdfStatus(@Url String url, @Header("x-access-crs-token") String token,
                                           @Field("p_id") String p_id,
                                           @Field("a_id") String a_id,
                                           @Field("crs_id") String crs_id,
                                           @Field("cp_id") String cp_id,
                                           @Field("pd_id") String pd_id);

    /**
     * Names the item with ln_id; the other fields are the same as in the other course status
     * posts.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCourseLinkStatus(@Url String url, @Header("x-access-crs-token") String token,
                                            @Field("p_id") String p_id,
                                            @Field("a_id") String a_id,
                                            @Field("crs_id") String crs_id,
                                            @Field("cp_id") String cp_id,
                                            @Field("ln_id") String ln_id);

    /**
     * Names the item with doc_lec_id; the shared course keys are unchanged.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCourseDocumentLectureStatus(@Url String url, @Header("x-access-crs-token") String token,
                                                       @Field("p_id") String p_id,
                                                       @Field("a_id") String a_id,
                                                       @Field("crs_id") String crs_id,
                                                       @Field("cp_id") String cp_id,
                                                       @Field("doc_lec_id") String doc_lec_id);

    /**
     * Sends both lc_id and qz_id, tying the quiz to a specific lecture inside the chapter.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCourseLectureQuizStatus(@Url String url, @Header("x-access-crs-token") String token,
                                                   @Field("p_id") String p_id,
                                                   @Field("a_id") String a_id,
                                                   @Field("crs_id") String crs_id,
                                                   @Field("cp_id") String cp_id,
                                                   @Field("lc_id") String lc_id,
                                                   @Field("qz_id") String qz_id);

    /**
     * Sends qz_id without lc_id, so the quiz is tied to the chapter named by cp_id.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCourseChapterQuizStatus(@Url String url, @Header("x-access-crs-token") String token,
                                                   @Field("p_id") String p_id,
                                                   @Field("a_id") String a_id,
                                                   @Field("crs_id") String crs_id,
                                                   @Field("cp_id") String cp_id,
                                                   @Field("qz_id") String qz_id);

    /**
     * The Java parameter names differ from the wire keys: group_id is sent as g_id, plugin_id as
     * pl_id, user_id as u_id and category_id as catg_id. Quiz admin calls carry both the header
     * token and the tokn field.
     */
    @FormUrlEncoded
    @POST
    Call<QuizTest> adminQuizGetTests(@Url String url,
                                     @Header("x-access-token") String token,
                                     @Field("tokn") String tokn,
                                     @Field("g_id") String group_id,
                                     @Field("pl_id") String plugin_id,
                                     @Field("u_id") String user_id,
                                     @Field("catg_id") String category_id);

    /**
     * Sends the same admin keys as adminQuizGetTests minus catg_id, and returns QuizTopic.
     */
    @FormUrlEncoded
    @POST
    Call<QuizTopic> adminQuizGetTopics(@Url String url,
                                       @Header("x-access-token") String token,
                                       @Field("tokn") String tokn, @Field("g_id") String group_id,
                                       @Field("pl_id") String plugin_id,
                                       @Field("u_id") String user_id);


    /**
     * name and description go as nm and desc. The created topic comes back parsed as
     * QuizSingleCategory.
     */
    @FormUrlEncoded
    @POST
    Call<QuizSingleCategory> adminQuizAddTopic(@Url String url,
                                               @Header("x-access-token") String token,
                                               @Field("tokn") String tokn,
                                               @Field("g_id") String group_id,
                                               @Field("pl_id") String plugin_id,
                                               @Field("u_id") String user_id,
                                               @Field("nm") String name,
                                               @Field("desc") String description);

    /**
     * The primitive int and boolean fields are always sent, as decimal text and as "true" or
     * "false". timed is a boxed Boolean, so a null value omits it completely. max_tim is a String
     * and is also dropped when null.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> adminQuizAddTests(@Url String url,
                                         @Header("x-access-token") String token,
                                         @Field("tokn") String tokn,
                                         @Field("g_id") String group_id,
                                         @Field("pl_id") String plugin_id,
                                         @Field("u_id") String user_id,
                                         @Field("catg_id") String catg_id,
                                         @Field("nm") String nm,
                                         @Field("typ") int typ,
                                         @Field("lvl") int lvl,
                                         @Field("mpq") int mpq,
                                         @Field("timed") Boolean timed,
                                         @Field("max_tim") String max_tim,
                                         @Field("is_default") int is_default,
                                         @Field("desc") String desc,
                                         @Field("ineg") boolean ineg,
                                         @Field("negm") int negm,
                                         @Field("q_ord") int q_ord,
                                         @Field("ssol") boolean ssol,
                                         @Field("model") int model,
                                         @Field("sub_model") int sub_model,
                                         @Field("i_fl_st") boolean i_fl_st);

    /**
     * A JSON-style body built from CoursePostRequest by the converter, authenticated with the
     * course token header.
     */
    @POST
    Call<ResponseBody> submitCourseAssigProject(@Url String url, @Header("x-access-crs-token") String token,
                                                @Body CoursePostRequest postRequest);

    /**
     * Adds ag_id after lc_id, linking the assignment to a specific lecture.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCourseLectureAssignmentStatus(@Url String url, @Header("x-access-crs-token") String token,
                                                         @Field("p_id") String p_id,
                                                         @Field("a_id") String a_id,
                                                         @Field("crs_id") String crs_id,
                                                         @Field("cp_id") String cp_id,
                                                         @Field("lc_id") String lc_id,
                                                         @Field("ag_id") String ag_id);

    /**
     * Sends only crs_id, a_id and p_id with the course token. The reply is parsed into
     * CertificateStatus.
     */
    @FormUrlEncoded
    @POST
    Call<CertificateStatus> getCertificateStatus(@Url String url, @Header("x-access-crs-token") String token,
                                                 @Field("crs_id") String course_id,
                                                 @Field("a_id") String a_id,
                                                 @Field("p_id") String p_id);

    /**
     * Takes the same inputs as getCertificateStatus in the same order, but the reply is parsed
     * into CourseStatus.
     */
    @FormUrlEncoded
    @POST
    Call<CourseStatus> getCourseProgress(@Url String url, @Header("x-access-crs-token") String token,
                                         @Field("crs_id") String course_id,
                                         @Field("a_id") String a_id,
                                         @Field("p_id") String p_id);

    /**
     * Names the assignment by ag_id. The reply uses CourseProjectAssStatus, the same type
     * getProjectDetails returns.
     */
    @FormUrlEncoded
    @POST
    Call<CourseProjectAssStatus> getAssignmentDetails(@Url String url, @Header("x-access-crs-token") String token,
                                                      @Field("p_id") String p_id,
                                                      @Field("a_id") String a_id,
                                                      @Field("crs_id") String crs_id,
                                                      @Field("ag_id") String ag_id);

    /**
     * Matches getAssignmentDetails except that the item key is pj_id, so a project id passed to
     * the assignment method goes out under the wrong key.
     */
    @FormUrlEncoded
    @POST
    Call<CourseProjectAssStatus> getProjectDetails(@Url String url, @Header("x-access-crs-token") String token,
                                                   @Field("p_id") String p_id,
                                                   @Field("a_id") String a_id,
                                                   @Field("crs_id") String crs_id,
                                                   @Field("pj_id") String pj_id);


    /**
     * Unlike the other course status posts, which return raw bodies, this one parses its reply
     * into AssignmnetStatus.
     */
    @FormUrlEncoded
    @POST
    Call<AssignmnetStatus> postCourseChapterAssignmentStatus(@Url String url, @Header("x-access-crs-token") String token,
                                                             @Field("p_id") String p_id,
                                                             @Field("a_id") String a_id,
                                                             @Field("crs_id") String crs_id,
                                                             @Field("cp_id") String cp_id,
                                                             @Field("ag_id") String ag_id);

    /**
     * The phone number goes as delvy_num, alongside the usual course keys.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> saveDeliveryPhoneNumber(@Url String url, @Header("x-access-crs-token") String token,
                                               @Field("p_id") String p_id,
                                               @Field("a_id") String a_id,
                                               @Field("crs_id") String crs_id,
                                               @Field("delvy_num") String delvy_num);

    /**
     * Each address field is omitted when null, so a partial address sends only the parts that are
     * set.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> updateShippingAddress(@Url String url, @Header("x-access-crs-token") String token,
                                             @Field("crs_id") String crs_id,
                                             @Field("a_id") String a_id,
                                             @Field("p_id") String p_id,
                                             @Field("adrs1") String adrs1,
                                             @Field("adrs2") String adrs2,
                                             @Field("adrs_cty") String adrs_cty,
                                             @Field("adrs_ste") String adrs_ste,
                                             @Field("adrs_cnty") String adrs_cnty,
                                             @Field("adrs_p_code") String adrs_p_code);

    /**
     * Sends p_id, a_id and crs_id in that order. This is a different order from getCourseProgress,
     * so the positional arguments must follow each signature.
     */
    @FormUrlEncoded
    @POST
    Call<CourseGraduationStatus> getCourseGraduationStatus(@Url String url, @Header("x-access-crs-token") String token,
                                                           @Field("p_id") String p_id,
                                                           @Field("a_id") String a_id,
                                                           @Field("crs_id") String crs_id);

    /**
     * Takes the same inputs as getCourseGraduationStatus but returns the raw body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> applyCouseGraduation(@Url String url, @Header("x-access-crs-token") String token,
                                            @Field("p_id") String p_id,
                                            @Field("a_id") String a_id,
                                            @Field("crs_id") String crs_id);

    /**
     * Declares no header, so the tokn field and ah carry the caller's identity, and code names the
     * group to join.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> joinGroup(@Url String url,
                                 @Field("tokn") String tokn,
                                 @Field("p_id") String p_id,
                                 @Field("ah") String ah,
                                 @Field("code") String code);


    /**
     * Combines the tpc_id of deleteVideoTopic with the content fields of addVideoTopic. Null
     * content fields are left out of the form.
     */
    @FormUrlEncoded
    @POST("topic/ed")
    Call<ResponseBody> editVideoTopic(@Header("x-access-token") String token, @Field("tokn") String xtoken, @Field("g_id") String g_id,
                                      @Field("user_id") String user_id, @Field("cpt_id") String cpt_id, @Field("tpc_id") String tpc_id, @Field("nm") String nm,
                                      @Field("v_url") String v_url, @Field("p_url") String p_url, @Field("desc") String desc, @Field("pl_id") String pl_id);

    /**
     * start and ipp are always sent as decimal text. tz is converted with String.valueOf, so 5.5
     * becomes "5.5" and 0 becomes "0.0".
     */
    @FormUrlEncoded
    @POST
    Call<FeedBase> fetchFeeds(@Url String url,
                              @Header("x-access-token") String token,
                              @Field("p_id") String p_id,
                              @Field("g_id") String g_id,
                              @Field("start") int start,
                              @Field("ipp") int ipp,
                              @Field("tz") double tz,
                              @Field("lng") String lng);


    /**
     * Has the same signature as fetchFeeds and parses into the same FeedBase; only the caller's
     * url makes it a bookmark list.
     */
    @FormUrlEncoded
    @POST
    Call<FeedBase> fetchMyBookmarks(@Url String url,
                              @Header("x-access-token") String token,
                              @Field("p_id") String p_id,
                              @Field("g_id") String g_id,
                              @Field("start") int start,
                              @Field("ipp") int ipp,
                              @Field("tz") double tz,
                              @Field("lng") String lng);

    /**
     * Takes the fetchFeeds inputs plus tg_id, which is placed between g_id and start.
     */
    @FormUrlEncoded
    @POST
    Call<FeedBase> fetchTagDetail(@Url String url,
                                  @Header("x-access-token") String token,
                                  @Field("p_id") String p_id,
                                  @Field("g_id") String g_id,
                                  @Field("tg_id") String tg_id,
                                  @Field("start") int start,
                                  @Field("ipp") int ipp,
                                  @Field("tz") double tz,
                                  @Field("lng") String lng);

    /**
     * Needs both f_id and cm_id, then takes the same paging, time zone and language fields as the
     * feed lists. The reply is parsed into CommentBase.
     */
    @FormUrlEncoded
    @POST
    Call<CommentBase> fetchCommentsForAnswer(@Url String url,
                                             @Header("x-access-token") String token,
                                             @Field("p_id") String p_id,
                                             @Field("g_id") String g_id,
                                             @Field("f_id") String f_id,
                                             @Field("cm_id") String cm_id,
                                             @Field("start") int start,
                                             @Field("ipp") int ipp,
                                             @Field("tz") double tz,
                                             @Field("lng") String lng);

    /**
     * One request for both following and unfollowing. No field states which is wanted, so this
     * interface does not choose between them.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> followUnfollowTag(@Url String url,
                                         @Header("x-access-token") String token,
                                         @Field("p_id") String p_id,
                                         @Field("g_id") String g_id,
                                         @Field("tg_id") String tg_id);

    /**
     * A GET request, so the values travel as query parameters in the URL and null values are
     * dropped. The token goes in the x-access-token header.
     */
    @GET
    Call<FeedMediaTokenBase> getCourseMediaUrl(
            @Url String url,
            @Header("x-access-token") String token,
            @Query("p_id") String p_id,
            @Query("g_id") String g_id,
            @Query("m_url") String m_url
    );

    /**
     * Takes the same inputs as getCourseMediaUrl, but the token is sent as a query parameter named
     * x-access-token instead of a header, so it appears in the request URL.
     */
    @GET
    Call<FeedMediaTokenBase> getFeedMediaToken(
            @Url String url,
            @Query("x-access-token") String token,
            @Query("p_id") String p_id,
            @Query("g_id") String g_id,
            @Query("m_url") String m_url
    );

    /**
     * The Java parameter type is sent under the query key ftype. Null values among nm, mode and
     * ftype are omitted.
     */
    @GET
    Call<MediaToken> getUploadCourseAttachmentToken(
            @Url String url,
            @Header("x-access-token") String token,
            @Query("p_id") String p_id,
            @Query("g_id") String g_id,
            @Query("nm") String nm,
            @Query("mode") String mode,
            @Query("ftype") String type);

    /**
     * The whole edited question is serialized from FeedPostRequest into the body, and the reply is
     * parsed into FeedEditorResponse.
     */
    @POST
    Call<FeedEditorResponse> editQuestion(@Url String url,
                                          @Header("x-access-token") String token,
                                          @Body FeedPostRequest feedPostRequest);

    /**
     * upVoteQuestion, downVoteQuestion, bookmarkQuestion, removeBookmarkQuestion and
     * deleteFeedQuestion send identical forms keyed by f_id. The url passed in is the only thing
     * that selects the action.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> upVoteQuestion(@Url String url,
                                      @Header("x-access-token") String token,
                                      @Field("p_id") String p_id,
                                      @Field("g_id") String g_id,
                                      @Field("f_id") String f_id);

    /**
     * Sends the same form as upVoteQuestion; the caller's url decides that it is a down vote.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> downVoteQuestion(@Url String url,
                                        @Header("x-access-token") String token,
                                        @Field("p_id") String p_id,
                                        @Field("g_id") String g_id,
                                        @Field("f_id") String f_id);

    /**
     * Sends the same form as the vote calls; the url makes it a bookmark.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> bookmarkQuestion(@Url String url,
                                        @Header("x-access-token") String token,
                                        @Field("p_id") String p_id,
                                        @Field("g_id") String g_id,
                                        @Field("f_id") String f_id);

    /**
     * Sends the same form as bookmarkQuestion; only the url differs.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> removeBookmarkQuestion(@Url String url,
                                              @Header("x-access-token") String token,
                                              @Field("p_id") String p_id,
                                              @Field("g_id") String g_id,
                                              @Field("f_id") String f_id);

    /**
     * Sends the same three ids as the other question actions, and the url selects deletion.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> deleteFeedQuestion(@Url String url,
                                          @Header("x-access-token") String token,
                                          @Field("p_id") String p_id,
                                          @Field("g_id") String g_id,
                                          @Field("f_id") String f_id);

    /**
     * Sends the question's f_id followed by the paging, time zone and language fields used in
     * fetchFeeds, and parses into AnswerBase.
     */
    @FormUrlEncoded
    @POST
    Call<AnswerBase> fetchAnswersForFeed(@Url String url,
                                         @Header("x-access-token") String token,
                                         @Field("p_id") String p_id,
                                         @Field("g_id") String g_id,
                                         @Field("f_id") String f_id,
                                         @Field("start") int start,
                                         @Field("ipp") int ipp,
                                         @Field("tz") double tz,
                                         @Field("lng") String lng);

    /**
     * Answer actions add the answer's id to f_id. Voting and deleting use the key cm_id.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> upVoteFeedAnswer(@Url String url,
                                        @Header("x-access-token") String token,
                                        @Field("p_id") String p_id,
                                        @Field("g_id") String g_id,
                                        @Field("f_id") String f_id,
                                        @Field("cm_id") String cm_id);

    /**
     * Takes the same inputs as upVoteFeedAnswer; the url makes it a down vote.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> downVoteFeedAnswer(@Url String url,
                                          @Header("x-access-token") String token,
                                          @Field("p_id") String p_id,
                                          @Field("g_id") String g_id,
                                          @Field("f_id") String f_id,
                                          @Field("cm_id") String cm_id);

    /**
     * The answer id goes under c_id here, not cm_id as in the vote and delete calls.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> bookmarkAnswer(@Url String url,
                                      @Header("x-access-token") String token,
                                      @Field("p_id") String p_id,
                                      @Field("g_id") String g_id,
                                      @Field("f_id") String f_id,
                                      @Field("c_id") String c_id);

    /**
     * Also uses c_id for the answer, matching bookmarkAnswer.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> removeBookmarkAnswer(@Url String url,
                                            @Header("x-access-token") String token,
                                            @Field("p_id") String p_id,
                                            @Field("g_id") String g_id,
                                            @Field("f_id") String f_id,
                                            @Field("c_id") String c_id);

    /**
     * Identifies the answer by cm_id, like the vote calls.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> deleteFeedAnswer(@Url String url,
                                        @Header("x-access-token") String token,
                                        @Field("p_id") String p_id,
                                        @Field("g_id") String g_id,
                                        @Field("f_id") String f_id,
                                        @Field("cm_id") String cm_id);

    /**
     * A reply is named by three levels of ids: f_id, then cm_id, then ds_id.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> deleteFeedReply(@Url String url,
                                       @Header("x-access-token") String token,
                                       @Field("p_id") String p_id,
                                       @Field("g_id") String g_id,
                                       @Field("f_id") String f_id,
                                       @Field("cm_id") String cm_id,
                                       @Field("ds_id") String ds_id);

    /**
     * type is a primitive int, so it is always sent as decimal text.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> fetchSpecificNotification(@Url String url,
                                                 @Header("x-access-token") String token,
                                                 @Field("n_id") String n_id,
                                                 @Field("d_id") String d_id,
                                                 @Field("type") int type,
                                                 @Field("p_id") String p_id);

    /**
     * actn is always sent, since it is a primitive int.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postNotificationStatus(@Url String url,
                                              @Header("x-access-token") String token,
                                              @Field("n_id") String n_id,
                                              @Field("a_id") String a_id,
                                              @Field("actn") int actn);
    /**
     * A GET request with a single a_id query parameter. The reply is parsed into Explore.
     */
    @GET
    Call<Explore> fetchExploreData(@Url String url,
                          @Header("x-access-token") String token,
                          @Query("a_id") String a_id);

    /**
     * The path popup/rd is relative to the base URL. pp_id names the popup, and the reply is
     * parsed into PopUpResponse.
     */
    @FormUrlEncoded
    @POST("popup/rd")
    Call<PopUpResponse> fetchPopUpWindowData(@Header("x-access-token") String token, @Field("pp_id") String pp_id,
                                             @Field("g_id") String g_id, @Field("p_id") String p_id);

    /**
     * Declares no header, so the server receives only the serialized CreatePluginRequest and
     * whatever the client adds on its own.
     */
    @POST
    Call<SinglePluginBase> createPlugin(@Url String url, @Body CreatePluginRequest createPluginRequest);

    /**
     * Every entry of headerMap becomes a request header, and Retrofit rejects a null map, key or
     * value. The header parameter is added alongside them, so the map should not also carry
     * x-access-token.
     */
    @POST
    Call<ShareBase> generateCommonShareLink(@Url String url, @HeaderMap Map<String, String> headerMap, @Header("x-access-token") String token,
                                            @Body ShareRequest shareRequest);

    /**
     * Combines the header map and token of generateCommonShareLink with a form carrying g_id and
     * p_id.
     */
    @FormUrlEncoded
    @POST
    Call<ShareBase> generateGroupShareLink(@Url String url, @HeaderMap Map<String, String> headerMap, @Header("x-access-token") String token,
                                           @Field("g_id") String g_id, @Field("p_id") String p_id);

    /**
     * Sends no token parameter, only headerMap plus the code and sec fields. The reply is parsed
     * into GroupBase.
     */
    @FormUrlEncoded
    @POST
    Call<GroupBase> groupDetailsShareLink(@Url String url, @HeaderMap Map<String, String> headerMap,
                                          @Field("code") String code, @Field("sec") String sec);

    /**
     * Uses the same body type as editQuestion and returns the same FeedEditorResponse.
     */
    @POST
    Call<FeedEditorResponse> editAnswer(@Url String url, @Header("x-access-token") String token, @Body FeedPostRequest feedPostRequest);

    /**
     * The build number and OS version are sent as strings. The reply is parsed into ForceUpdate.
     */
    @FormUrlEncoded
    @POST
    Call<ForceUpdate> checkForForcedUpdate(@Url String url, @Header("x-access-token") String token, @Field("bld_num") String bld_num,
                                           @Field("os_v") String os_v);


    /**
     * A POST with no body parameter, so Retrofit sends an empty request body. Only the token
     * header travels with it.
     */
    @POST
    Call<ExploreNew> fetchExploreNew(@Url String url, @Header("x-access-token") String token);

    /**
     * The new question is serialized from FeedPostRequest and the reply is parsed into
     * FeedEditorResponse.
     */
    @POST
    Call<FeedEditorResponse> postQuestion(@Url String url, @Header("x-access-token") String token, @Body FeedPostRequest feedPostRequest);

    /**
     * Uses the same body type and reply type as postQuestion; the url selects the answer endpoint.
     */
    @POST
    Call<FeedEditorResponse> postAnswer(@Url String url, @Header("x-access-token") String token, @Body FeedPostRequest feedPostRequest);

    /**
     * Reuses FeedPostRequest for the body, but the reply is parsed into FeedReply instead of
     * FeedEditorResponse.
     */
    @POST
    Call<FeedReply> postComment(@Url String url, @Header("x-access-token") String token, @Body FeedPostRequest commentPostRequest);

    /**
     * A GET request. The token goes as the tokn query parameter, and start and ipp are sent as
     * decimal text.
     */
    @GET
    Call<UserInterestBase> fetchUserInterests(@Url String url, @Query("tokn") String xAccessToken, @Query("a_id") String a_id, @Query("start") int start,
                                              @Query("ipp") int ipp, @Query("tz") double tz, @Query("lng") String lng);

    /**
     * The body is serialized from UserInterestPostBody, and no header parameter is declared.
     */
    @POST
    Call<ResponseBody> submitUserInterests(@Url String url, @Body UserInterestPostBody userInterestPostBody);

    /**
     * The caller's id goes under the key pid, without the underscore used by p_id elsewhere.
     */
    @FormUrlEncoded
    @POST
    Call<MyCourseResponse> fetchMyCourses(@Url String url, @Header("x-access-token") String token, @Field("pid") String pid);

    /**
     * Uses the course token header with a serialized CourseGraduationRequest body instead of form
     * fields.
     */
    @POST
    Call<ResponseBody> postGraduationDetails(@Url String url, @Header("x-access-crs-token") String token, @Body CourseGraduationRequest courseGraduationRequest);

    /**
     * The path user/register is relative. userIdentifier is sent as user_idnt and i_adm as a
     * String.
     */
    @FormUrlEncoded
    @POST("user/register")
    Call<VideoRegister> registerUserForVideo(@Header("x-access-token") String token, @Field("user_idnt") String userIdentifier,
                                             @Field("i_adm") String i_adm);

    /**
     * Sends user_idnt with srv_id, g_id and user_id to user/init, and the reply is parsed into
     * VideoRegister, like registerUserForVideo.
     */
    @FormUrlEncoded
    @POST("user/init")
    Call<VideoRegister> initiateUserForVideo(@Header("x-access-token") String token, @Field("user_idnt") String userIdentifier,
                                             @Field("srv_id") String srv_id
            , @Field("g_id") String g_id, @Field("user_id") String user_id);

    /**
     * Uses the same two-token pattern as the topic calls: the header first, then the tokn field.
     * The tutorial list is parsed into Tutorials.
     */
    @FormUrlEncoded
    @POST("userchapter/g_uchp")
    Call<Tutorials> getVideoTutorials(@Header("x-access-token") String token, @Field("tokn") String xaccessToken, @Field("g_id") String g_id,
                                      @Field("user_id") String user_id, @Field("pl_id") String pl_id);


    /**
     * Creates a chapter from nm alone, without a cpt_id, unlike the edit and delete chapter calls.
     */
    @FormUrlEncoded
    @POST("chapter/ad")
    Call<ResponseBody> addVideoTutorials(@Header("x-access-token") String token, @Field("tokn") String xaccessToken, @Field("g_id") String g_id,
                                         @Field("user_id") String user_id, @Field("nm") String nm, @Field("pl_id") String pl_id);

    /**
     * Identifies the chapter by cpt_id and sends its new nm.
     */
    @FormUrlEncoded
    @POST("chapter/ed")
    Call<ResponseBody> editVideoTutorials(@Header("x-access-token") String token, @Field("tokn") String xaccessToken, @Field("g_id") String g_id,
                                          @Field("user_id") String user_id, @Field("cpt_id") String cpt_id, @Field("nm") String nm, @Field("pl_id") String pl_id);


    /**
     * The chapter key here is chap_id, while the chapter admin calls use cpt_id.
     */
    @FormUrlEncoded
    @POST("userchapter/open")
    Call<ResponseBody> acknowledgeVideoTutorials(@Header("x-access-token") String token, @Field("tokn") String xaccessToken, @Field("g_id") String g_id,
                                                 @Field("user_id") String user_id, @Field("chap_id") String chap_id, @Field("pl_id") String pl_id);

    /**
     * Names the chapter by cpt_id, like editVideoTutorials.
     */
    @FormUrlEncoded
    @POST("chapter/dl")
    Call<ResponseBody> deleteVideoTutorials(@Header("x-access-token") String token, @Field("tokn") String xaccessToken, @Field("g_id") String g_id,
                                            @Field("user_id") String user_id, @Field("cpt_id") String cpt_id, @Field("pl_id") String pl_id);

    /**
     * The Java names are swapped relative to the wire. The first argument, called xaccessToken,
     * fills the x-access-token header, and the second, called token, fills tokn, so callers must
     * follow position, not name.
     */
    @FormUrlEncoded
    @POST("userchaptertopic/g_tpc")
    Call<VideoTopics> getVideoTopics(@Header("x-access-token") String xaccessToken, @Field("tokn") String token, @Field("g_id") String g_id,
                                     @Field("user_id") String user_id, @Field("chap_id") String chap_id, @Field("pl_id") String pl_id);

    /**
     * Uses the same position rule as getVideoTopics. It adds tpc_id after chap_id to name the
     * topic being opened.
     */
    @FormUrlEncoded
    @POST("userchaptertopic/open")
    Call<ResponseBody> acknowledgeVideoTopic(@Header("x-access-token") String xaccessToken, @Field("tokn") String token, @Field("g_id") String g_id,
                                             @Field("user_id") String user_id, @Field("chap_id") String chap_id, @Field("tpc_id") String tpc_id,
                                             @Field("pl_id") String pl_id);

    /**
     * Sends only the header token, with no tokn field. The topic is given by tpc_id and chap_id.
     */
    @FormUrlEncoded
    @POST("userchaptertopic/g_rsc_vl")
    Call<ResponseBody> checkVideoAvailability(@Header("x-access-token") String xaccessToken, @Field("g_id") String g_id,
                                              @Field("tpc_id") String tpc_id, @Field("chap_id") String chap_id, @Field("pl_id") String pl_id);


    /**
     * Sends p_id, g_id and pl_id, and the reply is parsed into VideoRegister, the type the video
     * registration calls also use.
     */
    @FormUrlEncoded
    @POST
    Call<VideoRegister> singleShotRegisterForQuiz(@Url String url, @Header("x-access-token") String token,
                                                  @Field("p_id") String p_id, @Field("g_id") String g_id, @Field("pl_id") String pl_id);

    @POST
    Call<ResponseBody> uploadQuizCapturedImageToTheServer(@Url String url, @Header("x-access-token") String token,
                                                          @Body RequestBody multiPartFormData);

    /**
     * The Java parameter lon is sent under the key long. Latitude and longitude travel as Strings,
     * so their format is whatever the caller produces.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postQuizImageLocationDataToTheServer(@Url String url, @Header("x-access-token") String token,
                                                            @Field("tokn") String tokn, @Field("g_id") String g_id,
                                                            @Field("pl_id") String pl_id, @Field("user_id") String user_id,
                                                            @Field("test_id") String test_id, @Field("cam_img") String cam_img,
                                                            @Field("lat") String lat, @Field("long") String lon,
                                                            @Field("user_test_id") String user_test_id);

    /**
     * for_vrf is a primitive boolean, so it is always sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getQuizImageLocationInstanceId(@Url String url, @Header("x-access-token") String token,
                                                      @Field("tokn") String tokn, @Field("for_vrf") boolean for_vrf,
                                                      @Field("g_id") String g_id, @Field("pl_id") String pl_id,
                                                      @Field("user_id") String user_id, @Field("test_id") String test_id);


    /**
     * Uses the plain user_id key, where adminQuizGetTests uses u_id. start and ipp are always
     * present.
     */
    @FormUrlEncoded
    @POST
    Call<QuizTest> getQuizTests(@Url String url, @Header("x-access-token") String token,
                                @Field("tokn") String tokn, @Field("g_id") String g_id, @Field("pl_id") String pl_id,
                                @Field("user_id") String user_id, @Field("catg_id") String catg_id,
                                @Field("start") int start, @Field("ipp") int ipp);

    /**
     * This is the only method here that carries the Cacheable annotation. Its paging key is first,
     * not start as in getQuizTests.
     */
    @FormUrlEncoded
    @Cacheable
    @POST
    Call<QuizTopic> getQuizTopics(@Url String url,
                                  @Header("x-access-token") String token,
                                  @Field("tokn") String tokn, @Field("g_id") String g_id,
                                  @Field("pl_id") String pl_id,
                                  @Field("user_id") String user_id,
                                  @Field("first") int first,
                                  @Field("ipp") int ipp
    );

    /**
     * Authenticates with the general x-access-token header. The reply is parsed into CourseAuth.
     */
    @FormUrlEncoded
    @POST
    Call<CourseAuth> authenticateCourse(@Url String url, @Header("x-access-token") String token,
                                        @Field("crs_id") String crs_id,
                                        @Field("a_id") String a_id,
                                        @Field("g_id") String g_id,
                                        @Field("p_id") String p_id,
                                        @Field("d_id") String d_id,
                                        @Field("cl") String cl);

    /**
     * The course is named by c_id, not crs_id. The reply is parsed into NoteSuccessModel.
     */
    @FormUrlEncoded
    @POST
    Call<NoteSuccessModel> getAllNotesBookmarksForCourse(@Url String url, @Header("x-access-crs-token") String token,
                                                         @Field("a_id") String a_id,
                                                         @Field("c_id") String c_id);

    /**
     * Adds lec_id to the inputs of getAllNotesBookmarksForCourse and returns the same
     * NoteSuccessModel.
     */
    @FormUrlEncoded
    @POST
    Call<NoteSuccessModel> getAllNotesBookmarks(@Url String url, @Header("x-access-crs-token") String token,
                                                @Field("a_id") String a_id,
                                                @Field("c_id") String c_id,
                                                @Field("lec_id") String lec_id);

    /**
     * millis is a primitive long, so it is always sent as decimal text. A null note omits that
     * field.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postAddNoteBookmark(@Url String url, @Header("x-access-crs-token") String token,
                                           @Field("a_id") String a_id,
                                           @Field("c_id") String c_id,
                                           @Field("lec_id") String lec_id,
                                           @Field("millis") long millis,
                                           @Field("note") String note);

    /**
     * Sent with PUT but still form-encoded, carrying bkmrk_id to name the existing entry.
     */
    @FormUrlEncoded
    @PUT
    Call<ResponseBody> updateNoteBookmark(@Url String url, @Header("x-access-crs-token") String token,
                                          @Field("a_id") String a_id,
                                          @Field("c_id") String c_id,
                                          @Field("lec_id") String lec_id,
                                          @Field("millis") long millis,
                                          @Field("note") String note,
                                          @Field("bkmrk_id") String bkmrk_id);

    /**
     * Also uses PUT with a form body. It names the entry by bkmrk_id and sends no millis or note.
     */
    @FormUrlEncoded
    @PUT
    Call<ResponseBody> removeNoteBookmark(@Url String url, @Header("x-access-crs-token") String token,
                                          @Field("a_id") String a_id,
                                          @Field("c_id") String c_id,
                                          @Field("lec_id") String lec_id,
                                          @Field("bkmrk_id") String bkmrk_id);

    /**
     * The JSONArray is converted to text for the form value, which with the default conversion is
     * its compact JSON string, and is then URL-encoded.
     */
    @FormUrlEncoded
    @POST
    Call<IVQResponse> ivqUserResponse(@Url String url, @Header("x-access-token") String token,
                                      @Field("qus_id") String qus_id,
                                      @Field("p_id") String p_id,
                                      @Field("a_id") String a_id,
                                      @Field("qus_res") JSONArray qus_res,
                                      @Field("lec_id") String lec_id);

}
