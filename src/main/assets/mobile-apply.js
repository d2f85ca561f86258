/*
 * mobile-apply.js - run in the classic app's offer and apply pages (JobDetailActivity, NewBewerbung):
 * evaluated after jquery-3.5.1.min.js on every finished page, then the app calls jam_auto().
 *
 * jam_auto() looks up where the page lets one apply: the link with id "apply", else the page's mailto:
 * links, else links whose text speaks of applying ("bewerben", "Bewerbung"). It returns their
 * addresses: one as a string, several as an array, none as "". Links to "javascript:" (such as the
 * server's "javascript:jam_auto()" for offers without an apply address) are no apply address.
 */
function jam_auto() {
    var $ = window.jQuery;
    var links = $("a#apply");
    if (links.length === 0) {
        links = $("a[href^='mailto:']");
    }
    if (links.length === 0) {
        links = $("a").filter(function () {
            return /bewerb/i.test($(this).text());
        });
    }
    var urls = [];
    links.each(function () {
        var href = $(this).attr("href");
        if (href && href.indexOf("javascript:") !== 0) {
            urls.push(href);
        }
    });
    if (urls.length === 0) {
        return "";
    }
    return urls.length === 1 ? urls[0] : urls;
}
