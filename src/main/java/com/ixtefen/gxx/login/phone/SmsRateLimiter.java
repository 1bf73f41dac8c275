/*
 * Limits how often an SMS can be sent, using send times stored as a comma-separated string of
 * millisecond timestamps in the "sms_control" preference store. recordSend appends the current
 * local time and keeps the newest five, oldest first. canSendSms allows a send while fewer than
 * five are stored or the oldest is more than a day old, and getRemainingSeconds reports the wait
 * after the newest. Both checks see only sends recorded through recordSend.
 */
package com.ixtefen.gxx.login.phone;

import android.content.Context;
import android.text.TextUtils;

import com.ixtefen.gxx.commons.server.Environment;
import com.ixtefen.gxx.commons.server.PrefsStore;
import com.ixtefen.gxx.commons.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmsRateLimiter extends PrefsStore {
    public SmsRateLimiter(Context context) {
        super(context);
    }

    @Override
    protected boolean isMultiProcess() {
        return Environment.isMultiProcess();
    }

    @Override
    protected String getPrefsName() {
        return "sms_control";
    }

    // Seconds left of the one-minute wait after the last send, 0 when a new send is allowed.
    public int getRemainingSeconds(int smsValidationDuration) {
        long duration = smsValidationDuration + getLastSendTime();
        long currentTime = currentTime();
        // smsValidationDuration is added to the last send time in the same millisecond units, so
        // it pushes the wait's start later. With 0 and a send 20000 ms ago, difference is 20000
        // and the result is round(40.0) = 40. With 30000 and a send just now, difference is -30000
        // and the result is 90. With no records, the last send time is 0 and the result is 0.
        long difference = currentTime - duration;
        return difference < 60000L ? Math.round((60000L - difference) / 1000.0f) : 0;
    }

    public long getLastSendTime() {
        List<String> sendRecords = getSendRecords();
        if (sendRecords.size() > 0) {
            // The last entry is the newest, because recordSend always appends at the end; 0 means
            // nothing has been recorded.
            return Long.parseLong(sendRecords.get(sendRecords.size() - 1));
        }
        return 0;
    }

    // At most 5 sends are allowed within a day.
    public boolean canSendSms() {
        List<String> sendRecords = getSendRecords();
        return (sendRecords.size() < 5 ||
                sendRecords.size() >= 5 && currentTime() - Long.parseLong(sendRecords.get(0)) > 86400000L);
    }

    private List<String> getSendRecords() {
        List<String> list = new ArrayList<String>();
        String recordsRaw = getString("sms_records_timing", "");
        if (!TextUtils.isEmpty(recordsRaw)) {
            // Copying into an ArrayList gives callers a list they can resize, which recordSend
            // needs for add; the list from Arrays.asList alone has a fixed size.
            list.addAll(Arrays.asList(recordsRaw.split(",")));
        }
        return list;
    }

    public void recordSend(long serverTimeDifference) {
        // Stored times use the same local clock as the checks that read them.
        long timeRecord = currentTime();
        List<String> records = getSendRecords();
        if (records.isEmpty()) {
            putString("sms_records_timing", String.valueOf(timeRecord));
        } else {
            int count = records.size();
            if (count > 5) count = 5;

            // With five stored times every entry moves down one place and the new time goes last,
            // so [t1..t5] becomes [t2..t6]. Below five, the new time is appended.
            if (count == 5) {
                // drop the oldest record and append the new one
                for (int i = 0; i < count - 1; i++) {
                    records.set(i, records.get(i + 1));
                }
                records.set(count - 1, String.valueOf(timeRecord));
            } else {
                records.add(count, String.valueOf(timeRecord));
            }
            putString("sms_records_timing", TextUtils.join(",", records));
        }
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }
}
