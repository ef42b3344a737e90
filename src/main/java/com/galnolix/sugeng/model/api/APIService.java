package com.galnolix.sugeng.model.api;

import com.galnolix.reader.data.bean.BookNoteCount;
import com.galnolix.reader.data.bean.ReadTimeRecord;
import com.galnolix.reader.data.bean.UserNote;
import com.galnolix.sugeng.app.account.login.mobile.LoginRequest;
import com.galnolix.sugeng.app.user.UserInfo;
import com.galnolix.sugeng.model.bean.*;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Deferred;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.*;

/**
 * 后台接口。路径 = 方法名去掉 Async 后缀（相对 APIManager 的 base URL），参数为同名 @Query；
 * 读用 GET，写用 POST（请求体为 @Body 或表单 @FieldMap）；绝对地址用 @Url。
 * 书单 getBookMoreList 的 @Url 为 APIManager.getBookListAPIUrl() + 书单 id，即 getBookMoreList?listId=id。
 * 删除类（deleteNote、deleteComment）成功回应 204。出错的回应体见 APIError。
 * 已登录时每个请求带请求头 token。JSON 键即 bean 的字段名（@SerializedName 另注）。
 */
public interface APIService {
    @GET("getChapterNote")
    Call<List<BookNoteCount>> getChapterNote(@Query("bookId") String bookId, @Query("chapterId") String chapterId);

    @GET("getSeverTime")
    Call<ResponseBody> getSeverTime();

    @GET("getBookDetail")
    Call<BookDetail> getBookDetail(@Query("bookId") String bookId);

    @GET("getBookDetail")
    Deferred<BookDetail> getBookDetailAsync(@Query("bookId") String bookId);

    @POST("uploadUserPriviligeBook")
    Deferred<ResponseBody> uploadUserPriviligeBookAsync(@Query("bookId") String bookId);

    @GET("getUserNote")
    Call<List<UserNote>> getUserNote(@Query("bookId") String bookId, @Query("chapterId") String chapterId);

    @GET
    Deferred<ResponseBody> getChapterContent(@Url String url);

    @GET("getBookDownloadUrl")
    Deferred<CheckAssetResult> getBookDownloadUrlAsync(@Query("userId") int userId, @Query("bookId") String bookId, @Query("chapterId") String chapterId);

    @POST("deleteNote")
    Call<ResponseBody> deleteNote(@Query("noteId") String noteId);

    @GET("getReadTime")
    Call<ReadTimeSyncResult> getReadTime();

    @GET("getReadTime")
    Deferred<ReadTimeSyncResult> getReadTimeAsync();

    @POST("uploadReadTime")
    Call<ReadTimeSyncResult> uploadReadTime(@Body List<ReadTimeRecord> records);

    @GET("getBookShelf")
    Call<List<BookInfo>> getBookShelf();

    /** bookId 为逗号分隔的多个书籍 id */
    @POST("addBookShelf")
    Call<ResponseBody> addBookShelf(@Query("bookId") String bookIds);

    @GET("getBookCatalog")
    Call<List<BookChapter>> getBookCatalog(@Query("bookId") String bookId);

    @POST("changeUserInfo")
    Call<UserInfo> changeUserInfo(@Query("id") int id, @Body RequestBody body);

    @GET("getCategoriesCallable")
    Call<List<Category>> getCategoriesCallable();

    @GET("getNewCommerBook")
    Call<List<BookInfo>> getNewCommerBook();

    @GET("getAdMsg")
    Call<SplashAd> getAdMsg(@Query("type") String type);

    @GET("getSwitchApp")
    Call<AppSwitch> getSwitchApp();

    @GET("getBuyOptions")
    Call<BuyInfo> getBuyOptions(@Query("userId") int userId, @Query("bookId") String bookId, @Query("chapterId") String chapterId);

    @GET("getBuyPrice")
    Call<ResponseBody> getBuyPrice(@Query("userId") int userId, @Query("bookId") String bookId, @Query("chapterId") String chapterId,
                                   @Query("optionId") String optionId, @Query("chapterCount") String chapterCount);

    @POST("purchaseChapter")
    Call<ResponseBody> purchaseChapter(@Query("userId") int userId, @Query("bookId") String bookId, @Query("chapterId") String chapterId,
                                       @Query("optionId") String optionId, @Query("chapterCount") String chapterCount, @Query("price") int price);

    @POST("subscribeAutoBuy")
    Call<ResponseBody> subscribeAutoBuy(@Query("userId") int userId, @Query("bookId") String bookId, @Query("autoBuy") int autoBuy);

    @GET("getRankingChannel")
    Call<List<RankingChannel>> getRankingChannel();

    @GET("getUserBalance")
    Call<UserBalance> getUserBalance(@Query("userId") String userId);

    @GET("getWithdrawPackage")
    Deferred<WithdrawPackage> getWithdrawPackage();

    @POST("doWidthDraw")
    Deferred<ResponseBody> doWidthDraw(@Body RequestBody body);

    @FormUrlEncoded
    @POST("saveComments")
    Call<CommentItem> saveComments(@Query("bookId") String bookId, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("publishNote")
    Call<BookNote> publishNote(@FieldMap Map<String, String> map);

    @POST("deleteComment")
    Call<ResponseBody> deleteComment(@Query("bookId") String bookId, @Query("commentId") String commentId);

    @GET("getHotSearch")
    Call<HotSearch> getHotSearch();

    @GET("getBookStoreTab")
    Call<List<RankingChannel>> getBookStoreTab();

    @GET("getUserInfo")
    Call<UserInfo> getUserInfo(@Query("userId") int userId);

    @GET("getRechargePlans")
    Deferred<RechargePackage> getRechargePlans();

    @POST("rechargeByCash")
    Deferred<ResponseBody> rechargeByCash();

    @GET
    Call<BookList> getBookMoreList(@Url String url, @Query("offset") int offset, @Query("limit") int limit);

    @GET("getBookStoreDataCall")
    Call<List<BookStore>> getBookStoreDataCall(@Query("channel") String channel, @Query("offset") int offset, @Query("limit") int limit);

    @GET("getComments")
    Call<List<CommentItem>> getComments(@Query("bookId") String bookId, @Query("commentType") int commentType,
                                        @Query("offset") int offset, @Query("limit") int limit);

    @GET("getRecordDetail")
    Call<BuyRecordFirstLevel> getRecordDetail(@Query("token") String token, @Query("recordId") String recordId,
                                              @Query("offset") int offset, @Query("limit") int limit);

    @GET("getSecondLevelDetail")
    Call<List<BuyRecordTowLevel>> getSecondLevelDetail(@Query("token") String token, @Query("recordId") String recordId,
                                                       @Query("level") int level, @Query("offset") int offset, @Query("limit") int limit);

    @GET("fetchBookShelfAd")
    Deferred<SplashAd> fetchBookShelfAdAsync();

    @GET("fetchBookShelfHeader")
    Deferred<BookShelfHeaderMeta> fetchBookShelfHeader();

    @POST("createOrder")
    Call<com.galnolix.sugeng.pay.PayOrder> createOrder(@Query("planId") int planId, @Query("payMethod") String payMethod);

    @GET("getRechargeRecords")
    Call<List<PurchaseRecord>> getRechargeRecords(@Query("offset") int offset, @Query("limit") int limit);

    @GET("getOtherPurchaseRecords")
    Call<List<PurchaseRecord>> getOtherPurchaseRecords(@Query("offset") int offset, @Query("limit") int limit);

    @GET("getSpendRecords")
    Call<List<BuyRecordFirstLevel.DataBean>> getSpendRecords(@Query("offset") int offset, @Query("limit") int limit);

    @GET("getGiftCoinRecords")
    Call<List<GiftCoinRecord>> getGiftCoinRecords(@Query("type") String type, @Query("offset") int offset, @Query("limit") int limit);

    @GET("getWithdrawRecords")
    Call<List<WithdrawRecord>> getWithdrawRecords(@Query("offset") int offset, @Query("limit") int limit);

    @GET("getAutoBuyBooks")
    Call<List<BookInfo>> getAutoBuyBooks(@Query("offset") int offset, @Query("limit") int limit);

    @GET("getCommentDetail")
    Call<CommentItem> getCommentDetail(@Query("commentId") String commentId);

    @GET("getCommentReplies")
    Call<List<CommentItem>> getCommentReplies(@Query("parentId") String parentId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("getMessages")
    Call<List<Message>> getMessages(@Query("offset") int offset, @Query("limit") int limit);

    @GET("getRewardMonthTicket")
    Call<RewardMonthTicket> getRewardMonthTicket(@Query("bookId") String bookId);

    @POST("tipReward")
    Call<ResponseBody> tipReward(@Query("bookId") String bookId, @Query("propId") String propId);

    @POST("tipMonthTicket")
    Call<ResponseBody> tipMonthTicket(@Query("bookId") String bookId, @Query("count") int count);

    @POST("sendAuthCode")
    Call<ResponseBody> sendAuthCode(@Query("mobile") String mobile);

    @POST("login")
    Call<UserInfo> login(@Body LoginRequest request);

    @POST("bindPhoneNum")
    Call<UserInfo> bindPhoneNum(@Query("mobile") String mobile, @Query("authcode") String authcode);
}
