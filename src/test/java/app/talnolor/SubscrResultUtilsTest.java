/*
 * Plain JUnit tests of SubscrResultUtils on HCI model objects built by hand, with no Android
 * runtime involved. getRepeatedDays turns a two-week day selection into seven weekday flags.
 * extractCreatedSubscrId either returns the id of a created subscription or throws when the frame
 * carries a service error. created builds the smallest chain that extractCreatedSubscrId reads:
 * status into a SubscrCreate result, that into a frame with an error, and the frame into svcResL.
 */
package app.talnolor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrCreate;
import de.talnolor.hci.model.HCISubscrDays;
import de.talnolor.hci.model.HCISubscrResultCode;
import de.talnolor.hci.model.HCISubscrResultStatus;

import org.junit.Test;

/** The subscription server's answers as the push screens read them: repeated weekdays, created ids, refusals. */
public class SubscrResultUtilsTest {

    @Test
    public void weekdaysRepeatOnlyWhenChosenInTwoWeeksCountedFromTheBeginDay() {
        HCISubscrDays days = new HCISubscrDays();
        days.setBeginDate("20261216"); // a Wednesday
        // Wednesday and Thursday in both weeks, Friday only in the first.
        days.setSelectedDays("11100001100000");

        // First week 1110000, second week 1100000: the days set in both weeks are at offsets 0 and
        // 1 from the begin day, Wednesday and Thursday. The array starts at Monday, so Wednesday
        // and Thursday land at indices 2 and 3. Friday, offset 2, is set only in week one and
        // stays false.
        assertArrayEquals(new boolean[]{false, false, true, true, false, false, false}, SubscrResultUtils.getRepeatedDays(days));
    }

    @Test
    public void createdIdIsReadAndAServiceErrorGivesNone() {
        // The int id 42 set by created comes back as the string "42".
        assertEquals("42", SubscrResultUtils.extractCreatedSubscrId(created(HCIServiceError.OK)));
        try {
            SubscrResultUtils.extractCreatedSubscrId(created(HCIServiceError.PARAMETER));
            fail("a refused subscription has no id");
        } catch (Exception e) {
            assertTrue(e instanceof ServiceException);
            // A frame error of PARAMETER must surface as a ServiceException with code -2.
            assertEquals(-2, ((ServiceException) e).code);
        }
    }

    private static HCIResult created(HCIServiceError error) {
        HCISubscrResultStatus status = new HCISubscrResultStatus();
        // The result code is OK in both calls, so the frame's err field alone decides between an
        // id and an exception.
        status.setResultCode(HCISubscrResultCode.OK);
        HCIServiceResult_SubscrCreate res = new HCIServiceResult_SubscrCreate();
        res.setResult(status);
        res.setSubscrId(42);
        HCIServiceResultFrame frame = new HCIServiceResultFrame();
        frame.setErr(error);
        frame.setRes(res);
        HCIResult result = new HCIResult();
        // The frame is appended to the list that the result already holds.
        result.getSvcResL().add(frame);
        return result;
    }
}
