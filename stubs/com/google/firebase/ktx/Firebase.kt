// Stand-in for Firebase KTX (not served here): the receiver of extensions such as
// com.google.firebase.analytics.ktx.analytics.
package com.google.firebase.ktx

object Firebase
