package com.valtaria.salesforsteam.manager

import android.util.Log
import com.valtaria.salesforsteam.helper.InfoHelper
import com.valtaria.salesforsteam.model.DailyPromo
import com.valtaria.salesforsteam.model.GamePromo
import com.valtaria.salesforsteam.model.Tuple
import com.valtaria.salesforsteam.model.Welcome
import java.util.regex.Pattern
import kotlinx.serialization.json.Json

class ScrapperManager {
	// Reads a store page into a featured promo, the background images and the discounted
	// games, sorted by the given code.
	fun HolidaySale(result: String, code: String,  dlc: Boolean, early: Boolean):
			Tuple<DailyPromo, ArrayList<DailyPromo>, ArrayList<GamePromo>, ArrayList<DailyPromo>>? {
		var data: Tuple<DailyPromo, ArrayList<DailyPromo>, ArrayList<GamePromo>, ArrayList<DailyPromo>>? =
			Tuple(
				DailyPromo(),
				ArrayList<DailyPromo>(),
				ArrayList<GamePromo>(),
				ArrayList<DailyPromo>()
			)
		var text: String? = null
		var temp3 = result
		if (temp3.contains("GStoreItemData.AddStoreItemDataSet")) {
			try {
				temp3 = result

				while (temp3.contains("GStoreItemData.AddStoreItemDataSet")) {
					try {
						text = temp3.substring(temp3.indexOf("GStoreItemData.AddStoreItemDataSet"))
					} catch (_: Exception) {
						text = null
					}

					if (text != null) {
						try {
							// The payload is the argument of the call: from the first "{" up to
							// the first ");" after the marker.
							val str = text.substring(
								text.indexOf("{"),
								text.indexOf(");")
							)

							val json = Json {
								isLenient = true
								coerceInputValues = true
								ignoreUnknownKeys = true
								allowSpecialFloatingPointValues = false
								encodeDefaults = true
							}

							// Empty lists arrive as [], but these fields are read as maps, so the
							// empty entries are cut from the text and the fields stay unset.
							val welcome: Welcome = json.decodeFromString(
								Welcome.serializer(),
								str
									.replace("\"rgBundles\":[]", "")
									.replace("\"rgPackages\":[],", "")
							)

							if (welcome.rgApps != null) if (welcome.rgApps!!.size != 0) {
								for (i in welcome.rgApps!!.entries) {
									// With dlc set, DLC entries are left out; with early set,
									// early access entries are left out.
									if (i.value.dlc != null && i.value.dlc!!
										&& dlc
									) {
										continue
									}

									if (i.value.earlyAccess != null && i.value.earlyAccess!!
										&& early
									) {
										continue
									}

									// Apps are kept only when their discount block shows an
									// original price; bundles and packages need only the discount
									// flag.
									if (i.value.discountBlock
											.contains("discount_original_price")
										&& i.value.discount == true
									) {
										val game = GamePromo()

										game.code = i.key
										game.name = i.value.name
										game.mainImage = i.value.mainCapsule
										game.type = InfoHelper.TypeGame.APPS
										game.discount = true
										game.os_windows = i.value.osWindows ?: false
										game.os_linux = i.value.osLinux ?: false
										game.os_macos = i.value.osMacos ?: false
										game.vr_htcvive = i.value.vrHtcvive ?: false
										game.virtual_reality = i.value.virtualReality ?: false

										// The capsule image is built from the app code, so code
										// 440 gives .../steam/apps/440/capsule_184x69.jpg.
										game.image = "http://cdn.akamai.steamstatic.com/" +
												"steam/apps/%s/capsule_184x69.jpg".format(game.code)

										game.discount_block = StripHtmlContent(
											i.value.discountBlock
										)

										game.prices = SplitPromoMoney(
											game.discount_block!!
										)

										game.priceCompare
										if (game.prices != null) {
											if (game.prices!!.size > 2) {
												// prices[2] is the promo price, which is also used
												// for the featured promo below; a decimal comma
												// becomes a dot, so "19,99€" gives 19.99.
												val priceText = game.prices!![2].replace(",", ".")
												val pDouble =
													Pattern.compile("[+-]?([0-9]*[.])?[0-9]+")
														.matcher(priceText)
												if (pDouble.find()) {
													game.priceCompare =
														pDouble.group(0).toDouble()
												}
											}
										}

										data!!.z.add(game)
									}
								}
							}

							if (welcome.rgBundles != null) if (welcome.rgBundles!!.size != 0) {
								for (i in welcome.rgBundles!!.entries) {
									if (i.value.dlc != null && i.value.dlc!!
										&& dlc
									) {
										continue
									}

									if (i.value.earlyAccess != null && i.value.earlyAccess!!
										&& early
									) {
										continue
									}

									if (i.value.discount == true) {

										val game = GamePromo()

										game.code = i.key
										game.name = i.value.name
										game.mainImage = i.value.mainCapsule
										game.type = InfoHelper.TypeGame.BUNDLE
										game.discount = true
										game.os_windows = i.value.osWindows ?: false
										game.os_linux = i.value.osLinux ?: false
										game.os_macos = i.value.osMacos ?: false
										game.vr_htcvive = i.value.vrHtcvive ?: false
										game.image = i.value.header

										game.discount_block = StripHtmlContent(
											i.value.discountBlock
										)

										game.prices = SplitPromoMoney(
											game.discount_block!!
										)

										game.priceCompare
										if (game.prices != null) {
											if (game.prices!!.size > 2) {
												val priceText = game.prices!![2].replace(",", ".")
												val pDouble =
													Pattern.compile("[+-]?([0-9]*[.])?[0-9]+")
														.matcher(priceText)
												if (pDouble.find()) {
													game.priceCompare =
														pDouble.group(0).toDouble()
												}
											}
										}

										data!!.z.add(game)
									}
								}
							}

							if (welcome.rgPackages != null) if (welcome.rgPackages!!.size != 0) {
								for (i in welcome.rgPackages!!.entries) {

									if (i.value.dlc != null && i.value.dlc!!
										&& dlc
									) {
										continue
									}

									if (i.value.earlyAccess != null && i.value.earlyAccess!!
										&& early
									) {
										continue
									}

									if (i.value.discount == true) {

										val game = GamePromo()

										game.code = i.key
										game.name = i.value.name
										game.mainImage = i.value.mainCapsule
										game.type = InfoHelper.TypeGame.SUBS
										game.discount = true
										game.os_windows = i.value.osWindows ?: false
										game.os_linux = i.value.osLinux ?: false
										game.os_macos = i.value.osMacos ?: false
										game.vr_htcvive = i.value.vrHtcvive ?: false
										game.image = i.value.header

										game.discount_block = StripHtmlContent(
											i.value.discountBlock
										)

										game.prices = SplitPromoMoney(
											game.discount_block!!
										)

										game.priceCompare
										if (game.prices != null) {
											if (game.prices!!.size > 2) {
												val priceText = game.prices!![2].replace(",", ".")
												val pDouble =
													Pattern.compile("[+-]?([0-9]*[.])?[0-9]+")
														.matcher(priceText)
												if (pDouble.find()) {
													game.priceCompare =
														pDouble.group(0).toDouble()
												}
											}
										}

										data!!.z.add(game)
									}
								}
							}
						} catch (e: Exception) {
							Log.e("SalesforSteam", e.toString())
						}
						temp3 = text
					}

					// Skip past the marker just handled
					temp3 = temp3.substring(34)
				}

				// "pr" sorts ascending by priceCompare, "dc" descending by the digits of the
				// discount percentage, and any other code by the third field.
				if (code == "pr") {
					data!!.z.sortBy { it.component13() }
				} else if (code == "dc") {
					data!!.z.sortWith { a, b ->
						("0" + b.component5()!![0].filter { it.isDigit() }).toInt()
							.compareTo(("0" + a.component5()!![0].filter { it.isDigit() }).toInt())
					}
				} else {
					data!!.z.sortWith { a, b -> a.component3()!!.compareTo(b.component3()!!) }
				}

				// The featured promo is a random discounted entry, using its capsule image when it
				// has no main image.
				if (data!!.z.isNotEmpty()) {
					val randomPromo = data!!.z.random()
					data!!.x.imagem = randomPromo.mainImage
					if (data!!.x.imagem == null) {
						data!!.x.imagem = randomPromo.image
					}
					data!!.x.title = randomPromo.name
					data!!.x.link = randomPromo.Link()
					data!!.x.gameCode = randomPromo.code
					data!!.x.discount = randomPromo.prices?.get(0)
					data!!.x.promo = randomPromo.prices?.getOrNull(2)
					data!!.x.original = randomPromo.prices?.getOrNull(1)
				}
			} catch (e: Exception) {
				Log.e("SalesforSteam", e.toString())
				return null
			}
		}

		// The background image is read even when the page held no store data.
		try {
			if (result.contains("strBackgroundMobile")) {
				val temp = result.substring(result.indexOf("strBackgroundMobile"))
				val temp2 = temp.substring(temp.indexOf("\"") + 1)
				// Backslashes are dropped so an escaped "\/" in the URL becomes "/".
				val finalString = temp2.substring(0, temp2.indexOf("\""))
					.replace("\\", "")
				val promo = DailyPromo()
				promo.imagem = finalString
				promo.link = "https://store.steampowered.com/"
				data!!.y.add(promo)
			}
		} catch (e: Exception) {
			try {
				Log.e("SalesforSteam", e.toString())
			} catch (e2: Exception) {
				Log.e("SalesforSteam", e2.toString())
				data = null
			}
		}

	return data
	}
}
