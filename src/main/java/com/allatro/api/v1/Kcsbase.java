/*
 * Retrofit builds the implementation from these annotations: each path is relative to its
 * endpoint, and each {name} segment takes the matching @Path argument. Reservation and key calls
 * go through /users/me, while app install calls take the user id explicitly. The three async
 * check-in and check-out calls answer a TaskDetails, and getTaskStatus reads a task by its id.
 */
package com.allatro.api.v1;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The base API (under /v1), answering JSON:API documents. Methods return the parsed body
 * directly, so each call blocks its caller; a non-2xx answer throws RetrofitError.
 */
public interface Kcsbase {

  /**
   * Answers the user behind /users/me as one Resource of User attributes.
   */
  @GET("/users/me")
  Document<Resource<User>> me();

  /**
   * @param include comma-separated related resources to include ("locations", "affiliate")
   */
  @GET("/users/me/reservations/{reservation_id}")
  Document<ReservationData> getUserReservation(
      @Path("reservation_id") String reservationId, @Query("include") String include);

  /**
   * Takes the same include as getUserReservation, but data is an array, one ReservationData per
   * reservation.
   */
  @GET("/users/me/reservations")
  Document<ReservationData[]> listActiveReservations(@Query("include") String include);

  @POST("/users/me/reservations/import")
  Document<ReservationData> importReservation(@Body ImportReservationRequest body);

  /**
   * Unlike importReservation, answers an array of reservations.
   */
  @POST("/users/me/reservations/import_by_loyalty")
  Document<ReservationData[]> importReservationByLoyaltyNumber(
      @Body LoyaltyImportReservationRequest body);

  /**
   * Answers only an Entity: Gson keeps the id and type and drops any attributes, so getAppInstall
   * and updateAppInstall give no message_platform_id back.
   */
  @POST("/users/{user_id}/app_installs")
  Document<Entity> createAppInstall(
      @Path("user_id") String userId, @Body CreateAppInstallRequest body);

  @GET("/users/{user_id}/app_installs/{app_install_id}")
  Document<Entity> getAppInstall(
      @Path("user_id") String userId, @Path("app_install_id") String appInstallId);

  @PATCH("/users/{user_id}/app_installs/{app_install_id}")
  Document<Entity> updateAppInstall(@Path("user_id") String userId,
      @Path("app_install_id") String appInstallId, @Body AppInstallUpdateRequest body);

  /**
   * Answers 204 with no body, so the raw response is returned.
   */
  @DELETE("/users/{user_id}/app_installs/{app_install_id}")
  Response deleteAppInstall(
      @Path("user_id") String userId, @Path("app_install_id") String appInstallId);

  /**
   * Answers the new key with its status and retrieval_url; activateKey answers the same shape.
   */
  @POST("/users/me/reservations/{reservation_id}/keys")
  Document<Resource<Key>> createNewKey(
      @Path("reservation_id") String reservationId, @Body CreateNewKeyRequest body);

  @POST("/users/me/reservations/{reservation_id}/keys/{key_id}/activate")
  Document<Resource<Key>> activateKey(@Path("reservation_id") String reservationId,
      @Path("key_id") String keyId, @Body String body);

  /**
   * A null status or include is left out of the query.
   */
  @GET("/users/me/reservations/{reservation_id}/keys")
  Document<Resource<Key>[]> listUserKeys(@Path("reservation_id") String reservationId,
      @Query("app_install_id") String appInstallId, @Query("status") String status,
      @Query("include") String include);

  /**
   * Like the other two async calls, answers a TaskDetails rather than a document.
   */
  @POST("/users/me/reservations/{reservation_id}/async_checkin")
  TaskDetails checkinReservationByGuestAsynchronously(
      @Path("reservation_id") String reservationId, @Body String body);

  @POST("/users/me/reservations/{reservation_id}/async_checkin_with_cc")
  TaskDetails checkinReservationByGuestWithCCTokenAsynchronously(
      @Path("reservation_id") String reservationId, @Body CheckInWithCCRequest body);

  @POST("/users/me/reservations/{reservation_id}/async_checkout")
  TaskDetails checkoutReservationByGuestAsynchronously(
      @Path("reservation_id") String reservationId, @Body AsyncCheckOutRequest body);

  /**
   * Not scoped to a user or reservation; only the task id is needed.
   */
  @GET("/tasks/{task_id}")
  TaskDetails getTaskStatus(@Path("task_id") String taskId);
}
