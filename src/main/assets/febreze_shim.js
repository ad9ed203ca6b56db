/* Injected by DeviceWebViewFragment as a javascript: URL after each device page loads. Such a URL
   loses its line breaks, so every statement ends with a semicolon and only block comments are used.
   The fragment reads the device code itself (_getToken7 + _getToken8); this shim watches the
   page's HTML and, once the device reports that it joined the home network, hands the success
   marker to window.HTMLOUT.processHTML. Only the marker is handed on, so the stored device code
   is kept for the claim that follows. */
(function () {
    var SUCCESS = 'DEVICE_HOME_NETWORK_SETUP_SUCCESS';
    if (window.__febrezeShimTimer) {
        clearInterval(window.__febrezeShimTimer);
    }
    function check() {
        var html = document.documentElement ? document.documentElement.outerHTML : '';
        if (html.indexOf(SUCCESS) >= 0 && window.HTMLOUT) {
            clearInterval(window.__febrezeShimTimer);
            window.__febrezeShimTimer = null;
            window.HTMLOUT.processHTML(SUCCESS);
            return true;
        }
        return false;
    }
    if (!check()) {
        window.__febrezeShimTimer = setInterval(check, 1000);
    }
})();
