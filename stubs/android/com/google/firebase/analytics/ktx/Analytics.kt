// Stand-in for the Firebase.analytics extension of firebase-analytics-ktx (not served): the stand-in
// FirebaseAnalytics, which needs no FirebaseApp.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(null)
