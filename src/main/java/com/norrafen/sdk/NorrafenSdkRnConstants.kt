/*
 * Shared string constants for the React Native bridge: environment names, lock type tags, credit
 * card requirement values, keys for reservation, user and folio maps, native event names with
 * their argument keys and values, and error codes. The lock tags are matched by LockType.parse,
 * and the log and token-update event names are emitted by the logger and the credentials provider.
 */
package com.norrafen.sdk

// region Norrafen SDK environments
const val NORRAFEN_ENVIRONMENT_STAGING = "Staging"

const val NORRAFEN_ENVIRONMENT_PRODUCTION = "Production"
// endregion

// region Lock types
const val LOCK_TYPE_NONE = "None"
/**
 * LockType.parse has no branch for LOCK_TYPE_NONE or LOCK_TYPE_UNSUPPORTED, so either of those
 * strings parses to Unsupported, just like an unknown tag.
 */
const val LOCK_TYPE_SALTO = "Salto"
const val LOCK_TYPE_HAFELE = "Hafele"
const val LOCK_TYPE_DORMAKABA = "Dormakaba"
const val LOCK_TYPE_ASSAABLOY = "AssaAbloy"
const val LOCK_TYPE_MIWA = "Miwa"
const val LOCK_TYPE_UNSUPPORTED = "Unsupported"
// endregion

// region Credit card requirements
const val CC_IS_NOT_ON_FILE_AND_MANUAL_ENTRY_ALLOWED = "ccIsNotOnFileAndManualEntryAllowed"
const val CC_IS_NOT_REQUIRED = "ccIsNotRequired"
const val CC_IS_ON_FILE_AND_MANUAL_ENTRY_DENIED = "ccIsOnFileAndManualEntryDenied"
const val CC_IS_NOT_ON_FILE_AND_MANUAL_ENTRY_DENIED = "ccIsNotOnFileAndManualEntryDenied"
// endregion

// region Reservation
const val RESERVATION_ID = "id"
const val RESERVATION_EXTERNAL_ID = "externalId"
/**
 * The state values below are snake_case, while most reservation keys are camelCase, so the two
 * styles must not be mixed when matching strings.
 */
const val RESERVATION_STATE = "state"
const val RESERVATION_STATE_ARCHIVED = "archived"
const val RESERVATION_STATE_CANCELED = "canceled"
const val RESERVATION_STATE_CHECKED_OUT = "checked_out"
const val RESERVATION_STATE_CHECKED_IN = "checked_in"
const val RESERVATION_STATE_RESERVED = "reserved"
const val RESERVATION_STATE_PENDING = "pending"
const val RESERVATION_STATE_PRE_CHECKED_IN = "pre_checked_in"
const val RESERVATION_CREDIT_CARD_REQUIREMENT = "creditCardRequirement"
const val RESERVATION_CONFIRMATION_NUMBER = "confirmationNumber"
const val RESERVATION_HOTEL_NAME = "hotelName"
const val RESERVATION_HOTEL_CITY = "hotelCity"
const val RESERVATION_HOTEL_ID = "hotelId"
const val RESERVATION_ROOM = "room"
const val RESERVATION_CAN_CHECK_IN = "canCheckIn"
const val RESERVATION_CAN_CHECK_OUT = "canCheckOut"
const val RESERVATION_CHECK_IN_TIME = "checkInTime"
const val RESERVATION_CHECK_OUT_TIME = "checkOutTime"
const val RESERVATION_LOCK_TYPE = "lockType"
const val RESERVATION_ID_IS_VERIFIED = "idIsVerified"
const val RESERVATION_ID_VERIFICATION_REQUIRED = "idVerificationRequired"
// endregion

// region User data
const val USER_ID = "user_id"
/**
 * User data keys are snake_case except email, and the exact spelling matters wherever these
 * strings are used as map keys.
 */
const val USER_EMAIL = "email"
const val USER_FIRST_NAME = "first_name"
const val USER_LAST_NAME = "last_name"
// endregion

// region Folio
const val FOLIO_BILL_ITEMS = "bill_items"
const val FOLIO_CURRENCY_CODE = "currencyCode"
const val FOLIO_CURRENT_BALANCE = "current_balance"
const val FOLIO_ITEM_AMOUNT = "amount"
const val FOLIO_ITEM_DATE = "date"
const val FOLIO_ITEM_DESCRIPTION = "description"
const val FOLIO_ITEM_ORIGINAL_ROOM = "original_room"
const val FOLIO_ITEM_TRANSACTION_CODE = "transaction_code"
// endregion

// region Native events
const val EVENT_LOG_MESSAGE = "onNewLogMessage"
/**
 * NorrafenSdkRnLogger puts every prefixed log line under this single key in the log event's
 * payload.
 */
const val EVENT_LOG_MESSAGE_ARG_MESSAGE = "message"
const val EVENT_SCANNING_RESULT = "onLockScanningResultReceived"
/**
 * EVENT_SCANNING_RESULT_ARG is the payload key, and the three constants after it are the values it
 * can take.
 */
const val EVENT_SCANNING_RESULT_ARG = "result"
const val EVENT_SCANNING_RESULT_ARG_FAIL = "failed"
const val EVENT_SCANNING_RESULT_ARG_KEY_REVOKED = "revoked"
const val EVENT_SCANNING_RESULT_ARG_SUCCESS = "success"
const val EVENT_CHECK_IN_STATE = "onCheckInOperationResultReceived"
const val EVENT_CHECK_OUT_STATE = "onCheckOutOperationResultReceived"
/**
 * One argument key and one set of state values serve both the check-in and the check-out event
 * names.
 */
const val EVENT_CHECK_IN_OUT_ARG = "state"
const val EVENT_CHECK_IN_OUT_ARG_NOT_STARTED = "notStarted"
const val EVENT_CHECK_IN_OUT_ARG_IN_PROGRESS = "inProgress"
const val EVENT_CHECK_IN_OUT_ARG_IN_PROGRESS_FOR_LONG_TIME = "inProgressForLongTime"
const val EVENT_CHECK_IN_OUT_ARG_ERROR = "error"
const val EVENT_CHECK_IN_OUT_ARG_SUCCESS = "success"
/**
 * NorrafenSdkRnCredentialsProvider.forceTokenUpdate emits this with no payload after clearing its
 * token, and its getApiToken stays blocked until JS calls setApiToken.
 */
const val EVENT_FORCE_TOKEN_UPDATE = "onForceTokenUpdate"
// endregion

// region Errors
const val ERROR_SDK_IS_NOT_INITIALIZED = "SDK_IS_NOT_INITIALIZED"
const val ERROR_RESERVATION_IMPORT = "RESERVATION_IMPORT"
const val ERROR_RESERVATION_IMPORT_NOT_FOUND = "RESERVATION_IMPORT_NOT_FOUND"
const val ERROR_RESERVATION_IMPORT_LAST_NAME_NOT_MATCH = "RESERVATION_IMPORT_LAST_NAME__NOT_MATCH"
const val ERROR_SDK_DESTROY = "SDK_DESTROY"
const val ERROR_SDK_INIT = "SDK_INIT"
const val ERROR_SYNC_KEY_STATUS = "SYNC_KEY_STATUS"
const val ERROR_HAS_DIGITAL_KEY = "HAS_DIGITAL_KEY"
const val ERROR_KEY_CREATION = "KEY_CREATION"
const val ERROR_KEY_SCANNING = "KEY_SCANNING"
const val ERROR_MOST_RECENT_RESERVATION_FETCH = "MOST_RECENT_RESERVATION_FETCH"
const val ERROR_FETCH_RESERVATION_BY_ID = "RESERVATION_BY_ID"
const val ERROR_USER_DATA_FETCH = "USER_DATA_FETCH"
const val ERROR_GET_FOLIO = "GET_FOLIO"
const val ERROR_PAYMENT_REFRESH_TOKEN_FETCH = "PAYMENT_REFRESH_TOKEN_FETCH"
// endregion
