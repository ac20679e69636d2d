/*
 * Holds the text of one script, empty until assigned.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine

/**
 * A script to run on the ad's page.
 */
class JsCommand {
  var command: String = ""
}
