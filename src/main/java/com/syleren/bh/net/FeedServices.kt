/*
 * Declares a Retrofit client for an article, image, video and topic API, plus a raw file download
 * and a highlights feed. Most endpoints come in pairs that hit the same path: one returns a Call,
 * and the other returns an RxJava Single or Observable through the RxJava2 adapter. create builds
 * the OkHttp stack, the Gson parser and the base URL, and returns a generated implementation.
 * Every request passes through AuthInterceptor. Only requests that carry the "Sign-Request: true"
 * header get an OAuth 1 signed URL, and that header is stripped before sending.
 */
package com.syleren.bh.net

import android.content.Context

import com.syleren.bh.model.BHPhotoResponse
import com.syleren.bh.model.ImageResponse
import com.syleren.bh.model.TopicDetailResponse
import com.syleren.bh.model.TopicResponse
import com.syleren.bh.model.VideoResponse
import com.syleren.bh.utils.OAuth1Helper

import retrofit2.Call
import retrofit2.Retrofit

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import retrofit2.converter.gson.GsonConverterFactory

import com.google.gson.GsonBuilder

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.OkHttpClient
import okhttp3.Response

import okhttp3.Interceptor
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import java.util.concurrent.TimeUnit

/**
 * Retrofit turns each annotated method into one HTTP request. List endpoints page with the "page"
 * and "page_size" query parameters, and the body is parsed by Gson into the declared element type.
 */
interface FeedServices {

    /**
     * The search endpoints use POST but send keywords and paging only as query parameters, with no
     * request body, so the JSON Content-Type header describes nothing actually sent.
     */
    @Headers("Sign-Request: true", "Content-Type: application/json")
    @POST("/api/1.0/search/article")
    fun searchArticle(@Query("keywords") keywords: String, @Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Call<ArrayList<TopicDetailResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @POST("/api/1.0/search/article")
    fun searchArticleX(@Query("keywords") keywords: String, @Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Single<ArrayList<TopicDetailResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @POST("/api/1.0/search/image")
    fun searchImage(@Query("keywords") keywords: String, @Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Call<ArrayList<ImageResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @POST("/api/1.0/search/image")
    fun searchImageX(@Query("keywords") keywords: String, @Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Single<ArrayList<ImageResponse>>

    /**
     * This shares the /topic/{tid} path with topicDetail and topicDetailRx; only the element type
     * Gson parses the items into differs.
     */
    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/topic/{tid}")
    fun bhFotoCollection(@Path("tid") tid: String, @Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Call<ArrayList<BHPhotoResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/topic/{tid}")
    fun bhFotoCollectionX(@Path("tid") tid: String, @Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Single<ArrayList<BHPhotoResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @POST("/api/1.0/search/video")
    fun searchVideo(@Query("keywords") keywords: String, @Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Call<ArrayList<VideoResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @POST("/api/1.0/search/video")
    fun searchVideoX(@Query("keywords") keywords: String, @Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Single<ArrayList<VideoResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/article/{nid}")
    fun articleDetail(@Path("nid") nid: String): Call<TopicDetailResponse>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/article/{nid}")
    fun articleDetailRx(@Path("nid") nid: String): Single<TopicDetailResponse>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/image/{nid}")
    fun imageDetail(@Path("nid") nid: String): Call<ImageResponse>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/image")
    fun image(@Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Call<ArrayList<ImageResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/image")
    fun imageX(@Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Single<ArrayList<ImageResponse>>

    /**
     * Same path, parameters and return type as imageX, so the two produce identical requests.
     */
    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/image")
    fun imageRx(@Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Single<ArrayList<ImageResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/video/{nid}")
    fun videoDetail(@Path("nid") nid: String): Call<VideoResponse>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/topic/{tid}")
    fun topicDetail(@Path("tid") tid: String, @Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Call<ArrayList<TopicDetailResponse>>

    /**
     * Reads /collection/{tid} rather than /topic/{tid}; the X variant below returns an Observable
     * instead of a Single.
     */
    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/collection/{tid}")
    fun topicDetailCollection(@Path("tid") tid: String, @Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Call<ArrayList<TopicDetailResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/collection/{tid}")
    fun topicDetailCollectionX(@Path("tid") tid: String, @Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Observable<ArrayList<TopicDetailResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/video")
    fun video(@Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Call<ArrayList<VideoResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/video")
    fun videoWithTags(@Query("page") pageNo: Int, @Query("page_size") pageSize: Int, @Query("tags") tags: String): Call<ArrayList<VideoResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/video")
    fun videoWithTagsX(@Query("page") pageNo: Int, @Query("page_size") pageSize: Int, @Query("tags") tags: String): Single<ArrayList<VideoResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/topic/{tid}")
    fun topicDetailRx(@Path("tid") tid: String, @Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Observable<ArrayList<TopicDetailResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/video")
    fun videoX(@Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Single<ArrayList<VideoResponse>>

    /**
     * Despite the name, the searchEmpty methods send no keywords: they page through the plain
     * article, image and video listings.
     */
    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/article")
    fun searchEmptyArticles(@Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Single<ArrayList<TopicDetailResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/image")
    fun searchEmptyImages(@Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Single<ArrayList<ImageResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/video")
    fun searchEmptyVideos(@Query("page") pageNo: Int, @Query("page_size") pageSize: Int): Single<ArrayList<VideoResponse>>

    /**
     * Sends only page_size, so the server decides which page is returned.
     */
    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/article")
    fun getLatestArticle(@Query("page_size") pageSize: Int): Single<ArrayList<TopicDetailResponse>>

    /**
     * The popular endpoint takes a "limit" count instead of page and page_size.
     */
    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/popular")
    fun getPopularArticle(@Query("limit") limit: Int): Single<ArrayList<TopicDetailResponse>>

    @Headers("Sign-Request: true", "Content-Type: application/json")
    @GET("/api/1.0/topic")
    fun topic(): Single<ArrayList<TopicResponse>>

    @GET
    fun downloadItem(@Url itemUrl: String): Single<ResponseBody>

    /**
     * This is the only API path here with no Sign-Request header, so the interceptor leaves it
     * unsigned.
     */
    @GET("/api/noauth/highlights")
    fun getHighlights(): Observable<ArrayList<TopicDetailResponse>>

    companion object {

        // Each call builds a new OkHttpClient and Retrofit instance. Gson reads dates in the
        // "yyyy-MM-dd'T'HH:mm:ss" pattern, which has no time zone part. The base URL comes from
        // the system property "bh.api.url" when set. Because every endpoint path starts with "/",
        // any path in the base URL is replaced and only its scheme and host are kept.
        fun create(context: Context): FeedServices {
            //Setup Parser
            val myGson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
            //Create Logging Interceptor
            val loggingInterceptor = HttpLoggingInterceptor()
            // At NONE the logging interceptor is installed but writes nothing.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

            //Create Retrofit Body
            val retrofit: Retrofit = Retrofit.Builder()
                    .client(OkHttpClient.Builder().run {
                            // Both the connect timeout and the read timeout are 30000 ms, which is
                            // 30 seconds each.
                            connectTimeout(30000, TimeUnit.MILLISECONDS)
                            readTimeout(30000, TimeUnit.MILLISECONDS)
                            // Application interceptors run in the order they are added. The logger
                            // therefore sees each request before AuthInterceptor signs it, with
                            // the unsigned URL and the Sign-Request marker still present.
                            addInterceptor(loggingInterceptor)
                            addInterceptor(AuthInterceptor())
                            build()
                    })
                    .addConverterFactory(GsonConverterFactory.create(myGson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(System.getProperty("bh.api.url", "https://api.news.example"))
                    .build();

            // Returns a proxy whose methods build requests from the annotations above; Call
            // variants run only when executed or enqueued, and Rx variants when subscribed.
            return retrofit.create(FeedServices::class.java)
        }
    }


    /**
     * Rewrites marked requests just before they go out. Because it is added to the client in
     * create, it applies to every method of the interface.
     */
    class AuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Starts from an unchanged copy, so an unmarked request is forwarded as it is. A
            // missing header reads as null, and the null-safe equals then returns false.
            var request = chain.request().newBuilder().build()
            // Requests marked with "Sign-Request: true" get an OAuth 1 signed URL and lose the marker header
            if (request.header("Sign-Request").equals("true", ignoreCase = true)) {
                // The full URL, including the query parameters Retrofit added, is passed to the
                // signer, so paging and keyword values are part of what gets signed.
                val url = request.url.toUrl().toString()
                // The signer takes the HTTP method and URL and returns a complete URL string that
                // replaces the original one.
                val finalURL = OAuth1Helper.getOauthURL(request.method, url)
                // Prints the whole signed URL, including its OAuth query parameters, to standard
                // output on every signed request.
                println("FINAL OAUTH: $finalURL")

                // Rebuilds from the original request, keeping its method, body and other headers.
                // Removing the marker means the server never receives the Sign-Request header.
                request = chain.request()
                        .newBuilder()
                        .run {
                            url(finalURL)
                            removeHeader("Sign-Request")
                            build()
                        }
            }
            // Sends either the signed request or the untouched copy down the chain and returns the
            // server's response unchanged.
            return chain.proceed(request)
        }
    }
}
