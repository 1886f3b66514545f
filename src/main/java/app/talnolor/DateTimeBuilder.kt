/*
 * Collects date and time fields as nullable values and builds a DateTimeValue through
 * DateTimeFactory. build throws NullPointerException for any unset field, except that for a kind
 * other than 0 an unset month throws UninitializedPropertyAccessException from checkedMonth.
 */
package app.talnolor

class DateTimeBuilder(private val kind: Int) {
    var day: Int?= null
    var hour: Int?= null
    var minute: Int?= null
    var second: Int?= null
    var month: MonthName?= null
    var year: Int?= null

    fun build() : DateTimeValue =
        if(kind ==0)
            DateTimeFactory.create(day!!, hour!!, minute!!, second!!, month!!, year!!)
        else
            DateTimeFactory.create(day!!, hour!!, minute!!, second!!, checkedMonth()!!, year!!)

    // for kind 0 the month may be unset, otherwise it behaves like a lateinit property
    fun checkedMonth() : MonthName? =
        if(kind ==0)
            month
        else
            month ?: throw UninitializedPropertyAccessException("lateinit property month has not been initialized")

    fun updateYear(year: Int?) {
        this.year = year
    }

}
