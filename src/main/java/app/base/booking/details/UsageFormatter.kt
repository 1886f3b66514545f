/*
 * Declares how a usage's details become display texts; every method takes nullable input and
 * answers a nullable text.
 */
package app.base.booking.details

/**
 * Texts of a Tier usage's details.
 */
interface UsageFormatter {
    fun getVehicleCode(vehicleCode: Int?): String?
    fun getBatteryLevel(batteryLevel: Int?): String?
    fun getTariffInfo(unlockPrice: Int?, minutePrice: Int?, currency: String?): String?
    fun getUsageDuration(minutes: Int?): String?
    fun getPrice(amount: Int?, currency: String?): String?
    fun getElapsedSeconds(seconds: Int?): String?
}
