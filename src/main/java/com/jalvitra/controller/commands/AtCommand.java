/*
 * Wraps an AT command prefix and builds full command strings by appending a suffix to it; for
 * example, "AT E" becomes "AT E1" through turnOn and "AT E0" through turnOff.
 */
package com.jalvitra.controller.commands;

public class AtCommand
{
    String command;

    public AtCommand(String command)
    {
        this.command = command;
    }

    /**
     * For controls like echo, space.
     */
    public String turnOn()
    {
        return command + "1";
    }

    public String turnOff()
    {
        return command + "0";
    }

    /**
     * For controls like set protocol Auto
     */
    public String set(String nextCommand)
    {
        return command + nextCommand;
    }

    public String set(Integer nextCommand)
    {
        return command + nextCommand;
    }

    @Override
    public String toString()
    {
        return command;
    }
}
