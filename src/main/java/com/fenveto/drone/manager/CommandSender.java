/*
 * Repeats byte commands to the vehicle once a second on a dedicated background thread, keying each
 * pending command by its Message what value so it can be queried and cancelled. sendLoopCommand
 * packs the order, payload and repeat count into a message, CommandHandler resends it and lowers
 * the count, and reply parsers call hasCommand and cancelCommand to stop the loop once an answer
 * arrives. init must run before the first message is handled, since handleMessage reads app.
 */
package com.fenveto.drone.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.bean.LoopCmdModel;

public class CommandSender {
    private static CommandHandler handler;
    private static CommandSender instance;
    private static MyApplication app;

    public CommandSender() {
        HandlerThread handlerThread = new HandlerThread("sendCommand");
        handlerThread.start();
        handler = new CommandHandler(handlerThread.getLooper());
    }

    public static CommandSender getInstance() {
        if (instance == null) {
            synchronized (CommandSender.class) {
                if (instance == null) {
                    instance = new CommandSender();
                }
            }
        }
        return instance;
    }

    public static void init(MyApplication context) {
        getInstance();
        app = context;
    }

    public void cancelCommand(int commandType) {
        if (handler.hasMessages(commandType)) {
            handler.removeMessages(commandType);
        }
    }

    public void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    public void sendLoopCommand(LoopCmdModel model) {
        Message msg = Message.obtain();
        msg.what = model.order;
        msg.obj = model.cmdByte;
        msg.arg1 = model.times;
        sendMessage(msg);
    }

    public boolean hasCommand(int what) {
        return handler.hasMessages(what);
    }

    private static class CommandHandler extends Handler {
        public CommandHandler(Looper loop) {
            super(loop);
        }

        // Resends the command every second until arg1 (remaining times) runs out
        @Override
        public void handleMessage(Message msg) {

            // Post-decrement: the copy posted below carries the lowered count. With times 3 the
            // command goes out at 0, 1 and 2 seconds, and the loop stops at 3 seconds when arg1
            // reaches 0.
            if (msg.arg1-- == 0) {
                if (handler.hasMessages(msg.what)) {
                    handler.removeMessages(msg.what);
                }
            } else {
                handler.sendMessageDelayed(Message.obtain(msg), 1000);
                app.uavParaManager.sendCommand((byte[]) msg.obj);
            }
        }
    }

}
