/*
 * Declares an empty module-internal class that has no members or behavior.
 */
package com.rennomex.hrv.services.network.utils

internal class AhJsonDecoder
