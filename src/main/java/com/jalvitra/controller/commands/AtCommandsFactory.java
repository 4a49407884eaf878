/*
 * Each method returns a new AtCommand with a fixed prefix; the prefix from setProtocolInt ends in
 * a space, so calling set(6) on it gives "AT SP 6".
 */
package com.jalvitra.controller.commands;

public class AtCommandsFactory
{
    public static AtCommand echoCharacterOnOff()
    {
        return (new AtCommand("AT E"));
    }

    public static AtCommand autoProtocolSearch()
    {
        return (new AtCommand("AT SP 0"));
    }

    public static AtCommand setProtocolInt()
    {
        return (new AtCommand("AT SP "));
    }

    public static AtCommand reset()
    {
        return (new AtCommand("AT Z"));
    }

    public static AtCommand spaceCharacterOnOff()
    {
        return (new AtCommand("AT S"));
    }

    public static AtCommand keyWordsCheckOnOff()
    {
        return new AtCommand("AT KW");
    }
}
