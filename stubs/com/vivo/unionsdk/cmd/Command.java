/*
 * Stand-in for the vivo union SDK's command base: a command sent to vivo's service app, and what
 * that service (here the stand-in's) does on receiving it.
 */
package com.vivo.unionsdk.cmd;

public abstract class Command {

    abstract void execute(String packageName);
}
