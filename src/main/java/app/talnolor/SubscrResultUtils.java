/*
 * Reads the service's subscription results and turns them into ids, channel data or flags, or
 * throws ServiceException. Most readers first run checkNotEmpty and checkNoServiceErrors and then
 * look only at the first result frame's payload, testing its type and its result code. Error codes
 * are -2 in general, -9 for an unknown user and -10 for an unknown channel, set in throwForStatus.
 * The remaining helpers convert day strings, monitor flags and notify timings.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelDelete;
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelUpdate;
import de.talnolor.hci.model.HCIServiceResult_SubscrCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrDelete;
import de.talnolor.hci.model.HCIServiceResult_SubscrUpdate;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserUpdate;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrChannelOption;
import de.talnolor.hci.model.HCISubscrDays;
import de.talnolor.hci.model.HCISubscrError;
import de.talnolor.hci.model.HCISubscrHysteresisCon;
import de.talnolor.hci.model.HCISubscrMonitorFlags;
import de.talnolor.hci.model.HCISubscrResultCode;
import de.talnolor.hci.model.HCISubscrResultStatus;
import de.talnolor.hci.model.HCISubscrType;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public final class SubscrResultUtils {

  /**
   * A null result and a result with an empty frame list both fail with code -2.
   */
  public static void checkNotEmpty(HCIResult res) throws ServiceException {
    if (res == null || res.getSvcResL().size() == 0) {
      throw new ServiceException(-2, "Empty result");
    }
  }

  /**
   * Any single frame with an error fails the whole result. res must not be null, so checkNotEmpty
   * runs first.
   */
  public static void checkNoServiceErrors(HCIResult res) throws ServiceException {
    for (HCIServiceResultFrame frame : res.getSvcResL()) {
      if (frame.getErr() != HCIServiceError.OK) {
        throw new ServiceException(-2, "Service error");
      }
    }
  }

  /**
   * Copies the channel's plain fields and maps its type, subscription types and options by enum
   * name.
   */
  public static ChannelData toChannelData(HCISubscrChannel channel) {
    String id = channel.getChannelId();
    String name = channel.getName();
    String address = channel.getAddress();
    boolean active = channel.getActive();
    // The channel type and option types go through mappers on their enum names; subscription types
    // must match a ViewType name exactly, or valueOf throws IllegalArgumentException.
    int type = ChannelTypeMapper.typeFromString(channel.getType().name());
    List<HCISubscrType> hciTypes = channel.getSubscrTypes();
    ArrayList<PushChannel.ViewType> types = new ArrayList<>();
    for (HCISubscrType type1 : hciTypes) {
      types.add(PushChannel.ViewType.valueOf(type1.name()));
    }
    String language = channel.getLanguage();
    List<HCISubscrChannelOption> hciOptions = channel.getOptions();
    ArrayList<PushChannel.TypeValuePair> options = new ArrayList<>();
    for (HCISubscrChannelOption option : hciOptions) {
      int otype = OptionTypeMapper.typeFromName(option.getType().name());
      String value = option.getValue();
      options.add(new PushChannel.TypeValuePair(otype, value));
    }

    return new ChannelData(id, name, address, active, type, types, language, options);
  }

  @SneakyThrows
  public static String extractCreatedSubscrId(HCIResult res) {
    // Exactly one frame is required; none or two frames fail with "missing result".
    if (res == null || res.getSvcResL().size() != 1) {
      throw new ServiceException(-2, "missing result");
    }
    HCIServiceResult rs = res.getSvcResL().get(0).getRes();
    boolean validResult = rs instanceof HCIServiceResult_SubscrCreate;
    validResult = validResult || rs instanceof HCIServiceResult_SubscrUpdate;
    // Only a create or update payload in a frame without error is accepted.
    if (!validResult || res.getSvcResL().get(0).getErr() != HCIServiceError.OK) {
      throw new ServiceException(-2, "missing result");
    }
    if (rs instanceof HCIServiceResult_SubscrUpdate) {
      HCIServiceResult_SubscrUpdate subscrUpdate = (HCIServiceResult_SubscrUpdate) rs;
      if (subscrUpdate.getResult().getResultCode() != HCISubscrResultCode.OK) {
        // A non-OK update uses the internal error text as its message unless the external error
        // sets a specific one.
        throwForStatus(subscrUpdate.getResult(), subscrUpdate.getResult().getInternalError());
      }
      // The id is turned into a string by concatenation, so a numeric id of 42 gives "42".
      return "" + subscrUpdate.getSubscrId();
    }

    HCIServiceResult_SubscrCreate subscrCreate = (HCIServiceResult_SubscrCreate) rs;
    if (subscrCreate.getResult().getResultCode() != HCISubscrResultCode.OK) {
      throwForStatus(subscrCreate.getResult(), subscrCreate.getResult().getInternalError());
    }

    return "" + subscrCreate.getSubscrId();
  }

  /**
   * Returns the channel from a create or update payload and fails with code -2 on any other
   * payload, a non-OK result or a missing channel.
   */
  public static ChannelData extractChannel(HCIResult res) throws ServiceException {
      checkNotEmpty(res);
      checkNoServiceErrors(res);

      // Only the first frame is read; further frames only pass the error check.
      HCIServiceResult rs = res.getSvcResL().get(0).getRes();
      HCISubscrChannel channel = null;
      if (rs instanceof HCIServiceResult_SubscrChannelCreate) {
        HCIServiceResult_SubscrChannelCreate chRs = (HCIServiceResult_SubscrChannelCreate) rs;
        if (chRs.getResult().getResultCode() != HCISubscrResultCode.OK) {
          throw new ServiceException(-2, "Result error");
        }
        channel = chRs.getChannel();
      } else if (rs instanceof HCIServiceResult_SubscrChannelUpdate) {
        HCIServiceResult_SubscrChannelUpdate chRs = (HCIServiceResult_SubscrChannelUpdate) rs;
        if (chRs.getResult().getResultCode() != HCISubscrResultCode.OK) {
          throw new ServiceException(-2, "Result error");
        }
        channel = chRs.getChannel();
      }
      if (channel == null) {
        throw new ServiceException(-2, "Invalid result");
      }
      return toChannelData(channel);
  }

  /**
   * A delete payload with a non-OK result code gives false rather than throwing; any other payload
   * throws.
   */
  public static boolean isChannelDeleted(HCIResult res) throws ServiceException {
    checkNotEmpty(res);
    checkNoServiceErrors(res);

    HCIServiceResult rs = res.getSvcResL().get(0).getRes();
    if (!(rs instanceof HCIServiceResult_SubscrChannelDelete)) {
      throw new ServiceException(-2, "Invalid result");
    }
    return ((HCIServiceResult_SubscrChannelDelete) rs).getResult().getResultCode() == HCISubscrResultCode.OK;
  }

  /**
   * Each missing value falls back to a default: 20 for the lead time, 5 for the initial delay and
   * -1 for departure without real time.
   */
  public static void applyHysteresis(NotifySettings settings, HCISubscrHysteresisCon con) {
    settings.setNotifyLeadTime(con.getNotificationStart() != null ? con.getNotificationStart() : 20);
    settings.setNotifyInitialDelay(con.getMinDeviationInterval() != null ? con.getMinDeviationInterval() : 5);
    settings.setNotifyDepartureWithoutRTMin(con.getNotifyDepartureWithoutRT() != null ? con.getNotifyDepartureWithoutRT() : -1);
  }

  /**
   * Joins the flag names with commas and no spaces, so two flags give "A,B" and an empty list
   * gives "".
   */
  public static String monitorFlagsToString(List<HCISubscrMonitorFlags> flags) {
    StringBuilder resultBuilder = new StringBuilder();
    for (HCISubscrMonitorFlags flag : flags) {
      if (resultBuilder.length() == 0) {
        resultBuilder.append(flag.name());
      } else {
        resultBuilder.append(",");
        resultBuilder.append(flag.name());
      }
    }
    return resultBuilder.toString();
  }

  /**
   * Unlike extractCreatedSubscrId, this returns null instead of throwing when there is not exactly
   * one frame, when the payload is not a delete or when the frame has an error.
   */
  public static String extractDeletedSubscrId(HCIResult res) {
    if (res == null || res.getSvcResL().size() != 1) {
      return null;
    }
    HCIServiceResult rs = res.getSvcResL().get(0).getRes();
    if (!(rs instanceof HCIServiceResult_SubscrDelete) || res.getSvcResL().get(0).getErr() != HCIServiceError.OK) {
      return null;
    }
    HCIServiceResult_SubscrDelete subscrDelete = (HCIServiceResult_SubscrDelete) rs;
    return "" + subscrDelete.getSubscrId();
  }

  /**
   * Counts, for each weekday slot, how many set characters of the selected-days string land on it,
   * starting at the begin date's day index.
   */
  public static boolean[] getRepeatedDays(HCISubscrDays d) {
    int[] days = new int[7];

    // With offset 2, character 0 maps to slot 2 and character 7 maps to slot 2 again.
    int offset = DataUtils.parseDate(d.getBeginDate()).getDayIndex() % 7;
    String sDays = d.getSelectedDays();
    for (int i = 0, l = sDays == null ? 0 : sDays.length(); i < l; ++i) {
      int day = (i + offset) % 7;
      if (sDays.charAt(i) == '1') {
        ++days[day];
      }
    }
    boolean[] result = new boolean[]{false, false, false, false, false, false, false};
    for (int i = 0; i < 7; ++i) {
      // A slot counts only when it is hit more than once. For example, with "10000001" and offset
      // 2, slot 2 is hit twice and becomes true; a single hit stays false. A null string gives all
      // false.
      if (days[i] > 1) {
        result[i] = true;
      }
    }
    return result;
  }

  /**
   * Character i sets day i to true only if it is '1', so "1010000" gives days 0 and 2. A null
   * string gives seven false values.
   */
  public static boolean[] parseDays(@Nullable String sDays) {
    boolean[] result = new boolean[7];
    if (sDays == null) {
      return result;
    }
    for (int i = 0; i < sDays.length(); ++i) {
      result[i] = sDays.charAt(i) == '1';
    }
    return result;
  }

  /**
   * Accepts only a user create or update payload; an OK result gives its user id and a non-OK
   * result throws through throwForStatus.
   */
  @SneakyThrows
  public static String extractUserId(HCIResult res) {
    checkNotEmpty(res);
    checkNoServiceErrors(res);

    HCIServiceResult rs = res.getSvcResL().get(0).getRes();
    String userId = null;
    if (rs instanceof HCIServiceResult_SubscrUserCreate) {
      HCIServiceResult_SubscrUserCreate userRes = (HCIServiceResult_SubscrUserCreate) rs;
      HCISubscrResultStatus status = userRes.getResult();
      if (status.getResultCode() != HCISubscrResultCode.OK) {
        throwForStatus(status, "Result error");
      } else {
        userId = userRes.getUserId();
      }
    } else if (rs instanceof HCIServiceResult_SubscrUserUpdate) {
      HCIServiceResult_SubscrUserUpdate userRes = (HCIServiceResult_SubscrUserUpdate) rs;
      HCISubscrResultStatus status = userRes.getResult();
      if (status.getResultCode() != HCISubscrResultCode.OK) {
        throwForStatus(status, "Result error");
      } else {
        userId = userRes.getUserId();
      }
    } else {
      throw new ServiceException(-2, "Invalid result");
    }

    return userId;
  }

  /**
   * Always throws. NO_SUCH_CHANNEL gives code -10 and NO_SUCH_USER gives -9, each with its own
   * message; any other error keeps code -2 and the given message.
   */
  public static void throwForStatus(@NonNull HCISubscrResultStatus status, String message) throws ServiceException {
      int code = -2;
      if (status.getExternalError() == HCISubscrError.NO_SUCH_CHANNEL) {
        code = -10;
        message = "No such channel";
      } else if (status.getExternalError() == HCISubscrError.NO_SUCH_USER) {
        code = -9;
        message = "No such user";
      }
    throw new ServiceException(code, message);
  }
}
