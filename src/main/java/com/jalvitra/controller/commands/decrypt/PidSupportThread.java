package com.jalvitra.controller.commands.decrypt;

import android.content.Context;
import android.util.Log;

import com.jalvitra.ELMApplication;
import com.jalvitra.model.ElmModel;
import com.jalvitra.model.Pid;
import com.jalvitra.screen.widget.WidgetThreadManager;
import com.jalvitra.thread.DecryptThread;

/**
 * Decodes a mode 01 support bitmap, marks the matching model pids as supported, and asks each
 * further range that a bitmap announces in turn.
 */
public class PidSupportThread extends DecryptThread
{
    private static final String CURRENT_DATA_MODE = "01";

    private final String[] SUPPORT_PIDS =
    {"20", "40", "60", "80", "A0", "C0", "E0"}; // pids that report support of the next pid range

    private static final int RETURN_BYTES_COUPLES = 4;
    Context context;
    private ElmModel model = ELMApplication.getModel();

    public PidSupportThread(String mode, String pid)
    {
        super(mode, pid);
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    @Override
    public void handleAnswer(String response)
    {
        System.out.println("RESPONSE " + response);
        // Answers of 8 characters or fewer, counted with spaces, are ignored.
        if (response.length() > 8)
        {
            final String responseSection = response.replace(" ", "");
            // This is the index just past the first occurrence of pid. E.g. "41 00 BE 1F A8 13"
            // with pid "00" gives "4100BE1FA813", index 4, bitmap "BE1FA813".
            final int i = findIndexOfResponse(responseSection);
            // A partial answer, with fewer than 8 hex digits after the pid, is ignored too.
            if (responseSection.length() >= i + 8)
            {
                response = responseSection.substring(i).substring(0, 8);
                decodeAnswer(response);
            }
        }
    }

    private int findIndexOfResponse(String responseSection)
    {
        return responseSection.indexOf(pid) + pid.length();
    }

    //CONVERT HEX TO BINARY SEQUENCE
    //EACH BYTE FROM RETURN INFORMS ABOUT 8 NEXT SUPPORTED PIDs

    private void decodeAnswer(String responseSection)
    {
        StringBuilder supportedPidsBinary = new StringBuilder();
        try
        {
            //CONVERT EACH HEX DIGIT TO 4 BITS
            for (int i = 0; i < responseSection.length(); i++)
            {
                char ch = responseSection.charAt(i);
                // Each hex digit becomes 4 zero-padded bits: 'B' gives "1011" and '1' gives
                // "0001". A non-hex digit throws, is logged, and nothing is marked.
                int uint = Integer.parseInt(Character.toString(ch), 16);
                supportedPidsBinary.append(String.format("%4s", Integer.toBinaryString(uint)).replace(" ", "0"));
            }
            setSupportedPids(supportedPidsBinary.toString());
        }
        catch (Exception e)
        {
            Log.e("Decoding error", e.toString());
        }
    }

    //FILTERING SUPPORTED PIDS
    private void setSupportedPids(String binaryPidList)
    {
        int parsedPid = Integer.parseInt(pid, 16);
        final String answeredPid = pid;
        int pidCounter = 1;
        for (int i = 0; i < binaryPidList.length(); i++)
        {
            char isPidSupported = binaryPidList.charAt(i);
            // Bit i stands for pid + i + 1. For pid "00" the first bit is "01" and the 32nd is
            // "20".
            String pidToCheck = String.format("%02x", pidCounter + parsedPid).toUpperCase();
            System.out.println(pidToCheck + " support: " + isPidSupported);
            checkDbPidIfExist(pidToCheck, isPidSupported);
            pidCounter++;
        }
        // The check ends with a bitmap that announces no further range; else run() asks that range.
        if (pid.equals(answeredPid))
            WidgetThreadManager.supportControlDone = true;
    }

    private void checkDbPidIfExist(String pidToCheck, char isPidSupported)
    {
        // Pids absent from the model are skipped here but can still announce a range below.
        final Pid pid = model.getPid(CURRENT_DATA_MODE, pidToCheck);
        switch (isPidSupported)
        {
        case '1':
            if (pid != null)
            {
                pid.setSupported(true);
            }

            break;

        case '0':
            break;

        default:
            break;
        }

        // A set bit on a range pid makes this thread's run() ask that range next.
        if (isOneOf(SUPPORT_PIDS, pidToCheck))
        {
            if (isPidSupported == '1')
            {
                this.pid = pidToCheck;
            }
        }
    }

    private boolean isOneOf(String[] pids, String pidToCheck)
    {
        boolean found = false;
        for (String candidate : pids)
        {
            if (candidate.equals(pidToCheck))
            {
                found = true;
                break;
            }
        }
        return found;
    }
}
