/*
 * Retrofit declaration of the app's REST endpoints. Each method names an HTTP verb and path, binds
 * its arguments to path segments, query parameters, a body or multipart parts, and returns a Call
 * that the caller runs synchronously or asynchronously. Paths begin with a slash, so Retrofit
 * resolves them against the host root of the base URL, and they mix v1, v2 and v3 prefixes. Bodies
 * and responses are converted by whatever converter the Retrofit instance carries.
 */
package com.ixtania.easycourier.customer.service;

import com.ixtania.easycourier.customer.models.BankInfoResponse;
import com.ixtania.easycourier.customer.models.BaseErrorResponse;
import com.ixtania.easycourier.customer.models.Country;
import com.ixtania.easycourier.customer.models.CountryCodeResponse;
import com.ixtania.easycourier.customer.models.DeviceRes;
import com.ixtania.easycourier.customer.models.LocationResp;
import com.ixtania.easycourier.customer.models.MobileVersionRes;
import com.ixtania.easycourier.customer.models.MolPayRequest;
import com.ixtania.easycourier.customer.models.MolPayResponse;
import com.ixtania.easycourier.customer.models.MolpayConfig;
import com.ixtania.easycourier.customer.models.OrderRequest;
import com.ixtania.easycourier.customer.models.OrderRespone;
import com.ixtania.easycourier.customer.models.OrderResponseVI;
import com.ixtania.easycourier.customer.models.PromoCodeResponse;
import com.ixtania.easycourier.customer.models.User;
import com.ixtania.easycourier.customer.models.UserResponse;
import com.ixtania.easycourier.customer.models.VerifyRespone;
import com.ixtania.easycourier.customer.models.request.UserRequest;
import com.ixtania.easycourier.customer.vietnam.ImageRespone;
import com.ixtania.easycourier.customer.vietnam.OrderPriceRespone;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;
import com.ixtania.easycourier.customer.wrappers.AccessTokenRequestWrapper;
import com.ixtania.easycourier.customer.wrappers.AccessTokenResponseWrapper;
import com.ixtania.easycourier.customer.wrappers.BankRequestWrapper;
import com.ixtania.easycourier.customer.wrappers.ClientTokenWrapper;
import com.ixtania.easycourier.customer.wrappers.CourierWrapper;
import com.ixtania.easycourier.customer.wrappers.DeviceRegWrapper;
import com.ixtania.easycourier.customer.wrappers.FavoriteCourierWrapper;
import com.ixtania.easycourier.customer.wrappers.ForgotPasswordRequestWrapper;
import com.ixtania.easycourier.customer.wrappers.ImageResponseWrapper;
import com.ixtania.easycourier.customer.wrappers.NonceWrapper;
import com.ixtania.easycourier.customer.wrappers.OrderWrapperRequest;
import com.ixtania.easycourier.customer.wrappers.PriceRequestWraper;
import com.ixtania.easycourier.customer.wrappers.PriceResponseWrapper;
import com.ixtania.easycourier.customer.wrappers.RatingsWrapper;
import com.ixtania.easycourier.customer.wrappers.ResponseWrapper;
import com.ixtania.easycourier.customer.wrappers.SuccessWrapper;
import com.ixtania.easycourier.customer.wrappers.TransactionResp;
import com.ixtania.easycourier.customer.wrappers.UpdateFullNameRequestWrapper;
import com.ixtania.easycourier.customer.wrappers.VerifyPhoneWrapper;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    @PUT("/api/v1/user/verify_phone")
    Call<VerifyRespone> verification(@Body VerifyPhoneWrapper verifyWrapper);

    @POST("/api/v2/orders")
    Call<OrderRespone> createOrder(@Body OrderWrapperRequest orderWrapperRequest);

    @POST("/api/v2/prices")
    Call<PriceResponseWrapper> getPrice(@Body PriceRequestWraper priceRequestWraper);

    /**
     * The promo code fills the path segment and is URL-encoded, so a slash in it does not split
     * the path; country and email go in the query string, and a null value omits that parameter.
     */
    @GET("/api/v2/promo_codes/{promo_code}")
    Call<PromoCodeResponse> getPromoCode(@Path("promo_code") String promo_code, @Query("country_code") String country_code, @Query("email") String email);

    /**
     * Sends exactly one part; the caller builds it, including its form field name and file name.
     */
    @Multipart
    @POST("/api/v1/orders/{id}/images")
    Call<ImageResponseWrapper> uploadImageOrder(@Path("id") String order_id, @Part MultipartBody.Part image);

    @POST("/api/v2/group/orders")
    Call<OrderResponseVI> createOrderVI(@Body OrderRequest orderWrapperRequest);

    /**
     * Issues the same GET as getMyGroupOrderVI; both return the whole group's orders.
     */
    @GET("/api/v2/group/{group_id}/orders")
    Call<OrderWrapperVI> showGroupOrdersVI(@Path("group_id") String group_id);

    @POST("/api/v2/prices/multi_order")
    Call<OrderPriceRespone> getPriceVI(@Body OrderWrapperVI orderWrapperVI);

    /**
     * Each map entry becomes one part named by its key, so several images go in one request.
     */
    @Multipart
    @POST("/api/v2/orders/{order_id}/images/multi")
    Call<ImageRespone> uploadImageMultipleOrder(@Path("order_id") String order_id, @PartMap Map<String, okhttp3.RequestBody> image);

    @GET("/api/v1/countries")
    Call<List<Country>> getCountries();

    @GET("/api/v2/orders/{id}")
    Call<OrderWrapperVI.OrdersEntity> showOrder(@Path("id") String order_id);

    @POST("/api/v2/users")
    Call<UserResponse> createUsers(@Body UserRequest userWrapperRequest);

    /**
     * The reason travels as a query parameter here, while the group cancel below sends it as the
     * body.
     */
    @PUT("/api/v2/orders/{id}/cancel")
    Call<ResponseWrapper> cancelOrder(@Path("id") String order_id, @Query("reason") String reason);

    /**
     * A plain String body is encoded by the configured converter, so its wire form depends on that
     * setup.
     */
    @PUT("/api/v2/group/{group_id}/orders/cancel")
    Call<ResponseWrapper> cancelOrderGroup(@Path("group_id") String group_id, @Body String reason);

    @PUT("/api/v1/user/password/send_instructions")
    Call<ResponseWrapper> forgotPassword(@Body ForgotPasswordRequestWrapper forgotPasswordRequestWrapper);

    @PUT("/api/v2/users/me")
    Call<ResponseWrapper> updateMeDetailsv2(@Body UpdateFullNameRequestWrapper
                                                 updateFullNameRequestWrapper);

    @GET("/api/v2/group/{group_id}/orders")
    Call<OrderWrapperVI> getMyGroupOrderVI(@Path("group_id") String group_id);

    @GET("/api/v2/config/mobile_version")
    Call<MobileVersionRes> getMobileVersion();

    @POST("/api/v1/ratings")
    Call<RatingsWrapper> rateCourier(@Body RatingsWrapper ratingsWrapper);

    @GET("/api/v3/users/me")
    Call<User> getMeDetails();

    /**
     * Token and revoke endpoints sit outside the /api prefix.
     */
    @POST("/oauth/token")
    Call<AccessTokenResponseWrapper> generateAccessToken(@Body AccessTokenRequestWrapper accessTokenRequestWrapper);

    @POST("/oauth/revoke")
    Call<SuccessWrapper> logout(@Body String token);

    /**
     * A raw ResponseBody must be closed by the caller after reading to free the connection.
     */
    @DELETE("/api/v2/favorite_couriers/{id}")
    Call<ResponseBody> deleteFavoriteCourier(@Path("id") String id);

    /**
     * Decoding into org.json's JSONObject depends on the converter supporting that type.
     */
    @POST("/api/v1/favorite_couriers")
    Call<JSONObject> favoriteCourier(@Body FavoriteCourierWrapper favoriteCourierWrapper);

    @GET("/api/v2/favorite_couriers")
    Call<List<CourierWrapper>> getFavoriteCouriers();

    /**
     * Paging is by limit and page number, sent as decimal query values along with the sort key.
     */
    @GET("/api/v2/users/me/orders")
    Call<List<OrderWrapperVI.OrdersEntity>> getMyOrders(@Query("limit") int limit, @Query("page") int page, @Query("sort_by") String sort_by);

    @POST("/api/v2/users/me/client_token")
    Call<ClientTokenWrapper> getClientToken(@Body String deviceData);

    @PUT("/api/v2/orders/{id}/pay")
    Call<SuccessWrapper> confirmPay(@Path("id") String id, @Body NonceWrapper nonceWrapper);

    @POST("/api/v2/users/me/devices")
    Call<DeviceRes> registerDevice(@Body DeviceRegWrapper deviceRegWrapper);

    /**
     * The device token goes in the query string, so it is part of the request URL.
     */
    @PUT("/api/v2/users/me/devices/disable")
    Call<ResponseBody> dissableDevice(@Query("device_token") String token);

    /**
     * Takes no arguments; Retrofit sends an empty body for this PUT.
     */
    @PUT("/api/v2/users/me/resend_verification_code")
    Call<BaseErrorResponse> resendVerificationCode();

    @GET("/api/v3/settings/bank_info")
    Call<List<BankInfoResponse>> getBankInfo();

    /**
     * Three overloads target this path: this one sends a converted body, the next adds multipart
     * parts to query fields, and the last sends query fields alone.
     */
    @PUT("/api/v3/users/me/create_topup_request")
    Call<ResponseBody> submitBankTransfer(@Body BankRequestWrapper bankRequestWrapper);

    /**
     * Transfer details ride in the query string while the PartMap entries form the multipart body;
     * null query values are left out.
     */
    @Multipart
    @PUT("/api/v3/users/me/create_topup_request")
    Call<ResponseBody> submitBankTransfer(@Query("transfer_amount") String amount, @Query("transfer_number") String number, @Query("transfer_date") String date, @Query("bank_info_id") String id, @Query("bank") String bankName, @Query("doc_no") String document_number, @PartMap Map<String, RequestBody> map);

    @PUT("/api/v3/users/me/create_topup_request")
    Call<ResponseBody> submitBankTransfer(@Query("transfer_amount") String amount, @Query("transfer_number") String number, @Query("transfer_date") String date, @Query("bank_info_id") String id, @Query("bank") String bankName, @Query("doc_no") String document_number);

    @GET("/api/v3/transactions")
    Call<List<TransactionResp>> getMyTransactions(@Query("limit") int limit, @Query("page") int page, @Query("sort_by") String sort_by);

    @GET("/api/v2/current_visit")
    Call<CountryCodeResponse> getCountryCode();

    /**
     * Order payments send a full MolPayRequest, while the top-up below sends only its nested
     * MolpayEntity.
     */
    @POST("/api/v2/molpays")
    Call<MolPayResponse> payWithMolPay(@Body MolPayRequest requestBody);

    @GET("/api/v2/config/molpay")
    Call<MolpayConfig> getMolPayConfig();

    @POST("/api/v3/users/me/top_up_molpay_mb")
    Call<MolPayResponse> topupWithMolPay(@Body MolPayRequest.MolpayEntity requestBody);

    /**
     * The order is identified by the path and the String body is encoded by the converter; the
     * updated order entity is returned.
     */
    @PUT("/api/v2/orders/{id}/confirm_pickup")
    Call<OrderWrapperVI.OrdersEntity> confirmPickup(@Path("id") String id, @Body String requestBody);


    /**
     * The nested map is serialized by the converter as an object of objects, so callers choose
     * which fields to send.
     */
    @PUT("/api/v3/users/me")
    Call<User> updateMeDetails(@Body Map<String, Map<String, Object>> updates);

    @Multipart
    @POST("/api/v3/users/me/images")
    Call<ImageResponseWrapper> updateMeProfilePicture(@PartMap Map<String, RequestBody> image);

    @GET("/api/v3/orders/{id}/position")
    Call<LocationResp> getPartnerPos(@Path("id") String orderID);
}
