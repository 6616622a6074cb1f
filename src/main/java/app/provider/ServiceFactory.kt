/*
 * Maps an integer kind to a value each time the factory is invoked, acting as a zero-argument
 * function returning Any?. Callers must cast the result to whatever type their kind yields; kinds
 * 0 to 17 each pick one branch, and any other value, negatives included, yields a
 * FallbackComponent. Several branches reach platform services through AppContextHolder. One parses
 * a system property into bit indices, and two assemble ordered lists of SurfaceRequestHolder
 * surface setups.
 */
package app.provider

import appcontext.AppContextHolder

import camera.DynamicRanges
import camera.ImageFormat
import camera.Resolution
import camera.SurfaceRequestHolder

import combination.SurfaceCombinations

import compat.FixRegistry

import components.DefaultComponent

import config.SurfaceConfigs

import fallback.FallbackComponent

import outline.Outlines

import quirk.QuirkSource

import state.StateHolder

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager

import com.hiddify.core.api.extension.`ExtensionRequest$Companion$ADAPTER$1`
import com.hiddify.core.api.extension.`SendExtensionDataRequest$Companion$ADAPTER$1`

import java.util.ArrayList
import java.util.BitSet

/** Creates the value selected by [kind] each time it is invoked. */
class ServiceFactory(val kind: Int) : () -> Any? {

    /**
     * Ignores source and always selects kind 15, so invoking the result yields the set of bit
     * indices read from the system property.
     */
    constructor(source: QuirkSource) : this(15)

    /**
     * Nothing is cached in this class, so each call repeats its branch's lookup, parsing or list
     * building.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> SwitchProvider(1)
            1 -> DefaultComponent()
            2 -> FixRegistry()
            3 -> `ExtensionRequest$Companion$ADAPTER$1`.create()
            4 -> `SendExtensionDataRequest$Companion$ADAPTER$1`.create()
            5 -> {
                // The !! turns a missing service into a NullPointerException at invoke time
                // instead of returning null.
                AppContextHolder.getContext().getSystemService(NotificationManager::class.java)!!
            }
            6 -> {
                AppContextHolder.getContext().getSystemService(ConnectivityManager::class.java)!!
            }
            7 -> {
                AppContextHolder.getContext().packageManager
            }
            8 -> {
                AppContextHolder.getContext().getSystemService(PowerManager::class.java)!!
            }
            9 -> {
                // Yields the same service type as kind 5.
                AppContextHolder.getContext().getSystemService(NotificationManager::class.java)!!
            }
            10 -> {
                AppContextHolder.getContext().getSystemService(WifiManager::class.java)!!
            }
            11 -> {
                // Opens the preferences file with that fixed name in private mode, always on the
                // application context.
                AppContextHolder.getContext().applicationContext.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            }
            12 -> StateHolder()
            13 -> 0x2000000
            // Exact, case-sensitive comparison against the device brand string.
            14 -> Build.BRAND == "google"
            15 -> {
                // Reads the backported-fix bitset (comma separated longs) and returns the indices of its set bits
                var longListProp = ""
                try {
                    val systemProperties = Class.forName("android.os.SystemProperties")
                    // Any failure here, such as a missing class or method or a result that isn't a
                    // String, is swallowed and leaves the empty string.
                    longListProp = systemProperties.getMethod("get", String::class.java, String::class.java)
                        .invoke(systemProperties, "ro.build.backported_fixes.alias_bitset.long_list", "") as String
                } catch (e: Exception) {
                    // ignore
                }

                // Parsing stops at the first part that isn't a valid long and keeps only the
                // earlier values, so "3,x,5" gives [3]. An empty property splits into one empty
                // part, which fails at once and gives an empty list.
                val longs = buildList {
                    for (part in longListProp.split(',')) {
                        try {
                            add(part.toLong())
                        } catch (e: NumberFormatException) {
                            break
                        }
                    }
                }
                val valuesArray = longs.toLongArray()
                // Long k supplies bits 64k to 64k+63, low bit first, so "5,1" sets bits 0, 2 and
                // 64, and "-1" sets bits 0 to 63. Trailing zero longs are trimmed, so "0" also
                // ends with size 0.
                val bitSet = BitSet.valueOf(valuesArray)
                val size = bitSet.size()
                if (size == 0) {
                    emptySet<Int>()
                } else {
                    // size only hints the set's capacity; it counts allocated bits, not set ones.
                    buildSet(size) {
                        var i = bitSet.nextSetBit(0)
                        while (i >= 0) {
                            add(i)
                            // Stops before i + 1 would overflow past Int.MAX_VALUE.
                            if (i == Int.MAX_VALUE) {
                                break
                            }
                            i = bitSet.nextSetBit(i + 1)
                        }
                    }
                }
            }
            16 -> {
                // The list keeps insertion order: two single-surface holders for 1080p and 720p at
                // 16:9 come first, then each size pair's combinations in the order below.
                val list = ArrayList<SurfaceRequestHolder>()
                val range = DynamicRanges.DEFAULT
                val first = SurfaceRequestHolder()
                first.addSurface(SurfaceConfigs.create(ImageFormat.PRIV, Resolution.S1080P_16_9, range))
                list.add(first)
                val second = SurfaceRequestHolder()
                second.addSurface(SurfaceConfigs.create(ImageFormat.PRIV, Resolution.S720P_16_9, range))
                list.add(second)
                // Each forSizes result is appended whole, without removing entries already in the
                // list.
                list.addAll(SurfaceCombinations.forSizes(Resolution.S1080P_16_9, Resolution.MAXIMUM_16_9))
                list.addAll(SurfaceCombinations.forSizes(Resolution.S1080P_16_9, Resolution.UHD))
                list.addAll(SurfaceCombinations.forSizes(Resolution.S1080P_16_9, Resolution.S1440P_16_9))
                list.addAll(SurfaceCombinations.forSizes(Resolution.S1080P_16_9, Resolution.S1080P_16_9))
                list.addAll(SurfaceCombinations.forSizes(Resolution.S720P_16_9, Resolution.MAXIMUM_16_9))
                list.addAll(SurfaceCombinations.forSizes(Resolution.S720P_16_9, Resolution.UHD))
                list.addAll(SurfaceCombinations.forSizes(Resolution.S720P_16_9, Resolution.S1080P_16_9))
                list.addAll(SurfaceCombinations.forSizes(Resolution.X_VGA, Resolution.MAXIMUM_4_3))
                list.addAll(SurfaceCombinations.forSizes(Resolution.S1080P_4_3, Resolution.MAXIMUM_4_3))
                list
            }
            17 -> {
                val list = ArrayList<SurfaceRequestHolder>()
                val first = SurfaceRequestHolder()
                val range = DynamicRanges.DEFAULT
                // Fills first from the given config plus the extra format, size and range
                // arguments; how these combine is decided inside Outlines.
                Outlines.addSurfaces(
                    first,
                    SurfaceConfigs.create(ImageFormat.PRIV, Resolution.S1080P_16_9, range),
                    ImageFormat.PRIV,
                    Resolution.S1080P_16_9,
                    range
                )
                // The holder returned here, not first, receives the next two surfaces and is then
                // added to list.
                val second = Outlines.addAndCreate(list, first)
                second.addSurface(SurfaceConfigs.create(ImageFormat.PRIV, Resolution.S1080P_16_9, range))
                second.addSurface(SurfaceConfigs.create(ImageFormat.PRIV, Resolution.S1440P_16_9, range))
                list.add(second)
                val third = SurfaceRequestHolder()
                third.addSurface(SurfaceConfigs.create(ImageFormat.PRIV, Resolution.S1080P_16_9, range))
                third.addSurface(SurfaceConfigs.create(ImageFormat.PRIV, Resolution.UHD, range))
                list.add(third)
                val fourth = SurfaceRequestHolder()
                fourth.addSurface(SurfaceConfigs.create(ImageFormat.PRIV, Resolution.S1080P_16_9, range))
                // fourth ends up mixing a PRIV and a YUV 1080p config before it is appended.
                Outlines.addSurfaces(
                    fourth,
                    SurfaceConfigs.create(ImageFormat.YUV, Resolution.S1080P_16_9, range),
                    ImageFormat.PRIV,
                    Resolution.S1080P_16_9,
                    range
                )
                list.add(fourth)
                list
            }
            else -> FallbackComponent()
        }
    }
}
