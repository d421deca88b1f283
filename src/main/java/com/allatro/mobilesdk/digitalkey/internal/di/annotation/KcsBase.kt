/*
 * Qualifier annotation separating one binding from others of the same type.
 */
package com.allatro.mobilesdk.digitalkey.internal.di.annotation

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class KcsBase
