/*
 * Stand-in for EasyProtector's EmulatorCheckCallback: told what the emulator check read when it
 * finds an emulator.
 */
package com.lahm.library;

public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
