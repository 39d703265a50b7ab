/*
 * Empty package-private class with no members or behaviour of its own.
 */
package com.elrorex.shabbir.presstvnewsapp.PageAbout;

class PAboutMarker {
}
