/*
 * Stand-in for Cordova 2.x's page-side script (not served by any registry here): cordova.exec keeps
 * the callbacks under a new id and calls the native PluginBridge; the native side answers through
 * cordova.callbackFromNative.
 */
var cordova = {
    callbacks: {},
    nextId: 0,

    exec: function (success, fail, service, action, args) {
        var callbackId = service + cordova.nextId++;
        cordova.callbacks[callbackId] = { success: success, fail: fail };
        PluginBridge.exec(service, action, callbackId, JSON.stringify(args || []));
    },

    callbackFromNative: function (callbackId, status, message, keepCallback) {
        var callback = cordova.callbacks[callbackId];
        if (!callback) {
            return;
        }
        if (!keepCallback) {
            delete cordova.callbacks[callbackId];
        }
        var handler = status === "OK" ? callback.success : callback.fail;
        if (handler) {
            handler(message);
        }
    }
};
