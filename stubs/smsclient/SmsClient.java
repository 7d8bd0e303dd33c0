package smsclient;

import android.app.Activity;
import android.content.Context;

import api.ApiOptions;
import api.ApiSettings;

import common.ApiDescriptor;

import taskbuilder.TaskBuilder;

/**
 * Plain stand-in for Google Play services' SMS retriever client. The device service that would
 * wait for the message is not here: execute accepts the request and sends no broadcast.
 */
public final class SmsClient {
    public SmsClient(Context context, Activity activity, ApiDescriptor api, ApiOptions options, ApiSettings settings) {
    }

    public void execute(int method, TaskBuilder request) {
    }
}
