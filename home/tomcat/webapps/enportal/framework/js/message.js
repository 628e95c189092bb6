/*
 * The client side of the portal messaging API. A page gets it through the insertMessageAPI tag,
 * which also names the page's component:  PortalMessageAPI.setComponent("/path/of/component").
 *
 *   PortalMessageAPI.sendMessage(type, args, callback)
 *   PortalMessageAPI.sendMessages([{type: t, args: {..}}, ..], callback)
 *
 * post one XML-RPC call "message.process" to the dispatch servlet (servlet/pd/messageRPC):
 *   {id, messages: [{type, args}], stack: [{compRef, childRefs}]}
 * The component's "handleMessage" page answers; callback(responseList, id) receives its answer.
 * pDebug.enable() writes what is sent and received to the browser's console.
 */

var pDebug = {
    enabled: false,
    enable: function () { this.enabled = true; },
    disable: function () { this.enabled = false; },
    log: function (text) {
        if (this.enabled && window.console) {
            window.console.log("PortalMessageAPI: " + text);
        }
    }
};

var PortalMessageAPI = {
    component: null,
    childRefs: [],
    lastId: 0,

    setComponent: function (compRef) { this.component = compRef; },
    getComponent: function () { return this.component; },
    setChildComponents: function (refs) { this.childRefs = refs; },

    /* the dispatch servlet, found from the address this script was loaded from */
    getEndpoint: function () {
        var scripts = document.getElementsByTagName("script");
        var marker = "/framework/js/message.js";
        for (var i = 0; i < scripts.length; i++) {
            var src = scripts[i].src;
            if (src && src.indexOf(marker, src.length - marker.length) !== -1) {
                return src.substring(0, src.length - marker.length) + "/servlet/pd/messageRPC";
            }
        }
        return "/enportal/servlet/pd/messageRPC";
    },

    sendMessage: function (type, args, callback) {
        return this.sendMessages([{type: type, args: args || {}}], callback);
    },

    sendMessages: function (messages, callback) {
        var id = ++this.lastId;
        var request = {
            id: id,
            messages: messages,
            stack: [{compRef: this.component, childRefs: this.childRefs}]
        };
        var body = "<?xml version=\"1.0\"?><methodCall><methodName>message.process</methodName>"
            + "<params><param>" + XMLRPC.encode(request) + "</param></params></methodCall>";
        pDebug.log("send " + body);
        var xhr = new XMLHttpRequest();
        xhr.open("POST", this.getEndpoint(), callback ? true : false);
        xhr.setRequestHeader("Content-Type", "text/xml");
        var done = function () {
            pDebug.log("received " + xhr.responseText);
            var result = XMLRPC.decodeResponse(xhr.responseXML);
            if (callback) {
                callback(result ? result.responseList : null, id, result);
            }
            return result;
        };
        if (callback) {
            xhr.onreadystatechange = function () {
                if (xhr.readyState === 4) { done(); }
            };
            xhr.send(body);
            return id;
        }
        xhr.send(body);
        return done();
    }
};

/* XML-RPC values: numbers (int/double), booleans, strings, arrays and objects (struct). */
var XMLRPC = {
    escape: function (text) {
        return String(text).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;");
    },

    encode: function (value) {
        if (value === null || value === undefined) {
            return "<value><string></string></value>";
        }
        if (typeof value === "boolean") {
            return "<value><boolean>" + (value ? 1 : 0) + "</boolean></value>";
        }
        if (typeof value === "number") {
            return value % 1 === 0 ? "<value><int>" + value + "</int></value>"
                                   : "<value><double>" + value + "</double></value>";
        }
        if (value instanceof Array) {
            var items = "";
            for (var i = 0; i < value.length; i++) { items += this.encode(value[i]); }
            return "<value><array><data>" + items + "</data></array></value>";
        }
        if (typeof value === "object") {
            var members = "";
            for (var name in value) {
                if (value.hasOwnProperty(name)) {
                    members += "<member><name>" + this.escape(name) + "</name>" + this.encode(value[name]) + "</member>";
                }
            }
            return "<value><struct>" + members + "</struct></value>";
        }
        return "<value><string>" + this.escape(value) + "</string></value>";
    },

    elements: function (node) {
        var list = [];
        for (var child = node.firstChild; child; child = child.nextSibling) {
            if (child.nodeType === 1) { list.push(child); }
        }
        return list;
    },

    text: function (node) {
        return node.textContent !== undefined ? node.textContent : node.text;
    },

    decode: function (valueNode) {
        var typed = this.elements(valueNode)[0];
        if (!typed) { return this.text(valueNode); }
        switch (typed.nodeName) {
        case "i4": case "int": return parseInt(this.text(typed), 10);
        case "double": return parseFloat(this.text(typed));
        case "boolean": return this.text(typed) === "1";
        case "array":
            var result = [];
            var values = this.elements(this.elements(typed)[0]);
            for (var i = 0; i < values.length; i++) { result.push(this.decode(values[i])); }
            return result;
        case "struct":
            var object = {};
            var members = this.elements(typed);
            for (var m = 0; m < members.length; m++) {
                var parts = this.elements(members[m]);
                object[this.text(parts[0])] = this.decode(parts[1]);
            }
            return object;
        default: return this.text(typed);
        }
    },

    /* the value of a methodResponse, or null for a fault or an unreadable answer */
    decodeResponse: function (doc) {
        if (!doc) { return null; }
        var params = doc.getElementsByTagName("param");
        if (params.length === 0) {
            pDebug.log("fault or empty answer");
            return null;
        }
        return this.decode(this.elements(params[0])[0]);
    }
};
