package com.quatetra.core.data.ui

enum class ApplyType {
  /**
   * NONE means no application route; the other values name where applying happens.
   */
  NONE,

  // Bewerbung per Mailclient
  EMAIL_CLIENT,

  // Bewerbung in externem Portal/bei externem Anbieter
  EXTERNAL,

  // Bewerbung per bewerbung2go
  BEWERBUNG2GO
}
