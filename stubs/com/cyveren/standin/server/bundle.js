// Stand-in for the app's JS bundle (the domain's bundleUrl, downloaded from the domain server; not
// available): ES5 for the V8 stand-in over Rhino. It implements app.Loader (loadPage, getSession,
// setBaseUrl, ajax replies, timer) and answers the app through javaCallback(cbId, errorJson|null,
// data, ...extra) as README.md 'The JS protocol' describes. Served by DomainServer beside it; its
// requests go to the server's /api/ routes, the session id in the query (sid).
var app = (function () {
    var baseUrl = '';
    var pending = {};
    var timers = {};
    var nextToken = 1;
    var session = { sid: null, sports: [], counts: { notifications: 0, chats: 0, stories: 0 } };
    var listeners = { notifications: [], chats: [] };
    var storyWatchers = [];
    var shownNotifications = { count: 0, lastDate: null };
    var confirmations = [];

    function newToken() { return String(nextToken++); }

    function fail(type, info) { return { type: type, info: String(info) }; }

    function answer(cbId, err, data) {
        javaCallback(cbId, err ? JSON.stringify(err) : null,
            data === undefined || data === null ? null : (typeof data === 'string' ? data : JSON.stringify(data)));
    }

    function url(path) {
        return baseUrl + 'api/' + path + (session.sid ? (path.indexOf('?') < 0 ? '?' : '&') + 'sid=' + encodeURIComponent(session.sid) : '');
    }

    // Tells the subscribers (registerFor...) of each count that changed.
    function updateCounts(counts) {
        if (!counts) return;
        ['notifications', 'chats'].forEach(function (key) {
            if (counts[key] !== session.counts[key]) {
                session.counts[key] = counts[key];
                listeners[key].forEach(function (cbId) { answer(cbId, null, String(counts[key])); });
            }
        });
        if (counts.stories !== session.counts.stories) {
            session.counts.stories = counts.stories;
            storyWatchers.forEach(function (watch) { watch(); });
        }
    }

    // cb(err, data) with the server's reply {data} or {error}
    function request(send, cb) {
        var token = newToken();
        pending[token] = function (err, body) {
            if (err) return cb(err);
            var reply;
            try { reply = JSON.parse(body); } catch (e) { return cb(fail('unexpected', 'Bad reply from the server: ' + e)); }
            if (reply.error) return cb(reply.error);
            updateCounts(reply.counts);
            cb(null, reply.data);
        };
        send(token);
    }

    function get(path, cb) {
        request(function (token) { ajax.httpGet(token, url(path)); }, cb);
    }

    function post(path, body, cb) {
        request(function (token) { ajax.httpPost(token, url(path), JSON.stringify(body)); }, cb);
    }

    // Uploads a content/file URI; onProgress(bytesWritten) while it goes.
    function upload(name, fileUri, isVideo, onProgress, cb) {
        request(function (token) {
            if (onProgress) pending[token].onProgress = onProgress;
            if (isVideo) ajax.httpPutVideo(token, url('uploads/' + encodeURIComponent(name)), fileUri, !!onProgress);
            else ajax.httpPostImage(token, url('uploads/' + encodeURIComponent(name)), fileUri, !!onProgress);
        }, cb);
    }

    function setTimeout(fn, ms) {
        var token = newToken();
        timers[token] = fn;
        jTimer.setTimeout(token, ms);
        return token;
    }

    // Asks the user (Yes/No); the app answers through the session page's confirmCallBack.
    function confirm(message, fn) {
        confirmations.push(fn);
        jSession.showConfirmationDialog(message);
    }

    function logged(what) {
        return function (err) { if (err) jConsole.error(what + ': ' + err.info); };
    }

    var ajax = {
        onSuccessResponse: function (token, body) {
            var cb = pending[token];
            delete pending[token];
            if (cb) cb(null, body);
        },
        onErrorResponse: function (token, message) {
            var cb = pending[token];
            delete pending[token];
            if (cb) cb(fail('network', message));
        },
        onProgressResponse: function (token, bytesWritten) {
            var cb = pending[token];
            if (cb && cb.onProgress) cb.onProgress(Number(bytesWritten));
        }
    };

    var timer = {
        onSuccessTimeout: function (token) {
            var fn = timers[token];
            delete timers[token];
            if (fn) fn();
        }
    };

    // ---------------------------------------------------------------------------------------------
    // Pages: each takes (params, cbId) and answers its model through javaCallback(cbId, ...).

    var pages = {
        login: function (params, cbId) {
            var input = JSON.parse(params);
            session.sid = null;
            post('login', input, function (err, data) {
                if (err) return answer(cbId, err);
                session.sid = data.sid;
                get('sports', function (err2, sports) {
                    if (err2) return answer(cbId, err2);
                    session.sports = sports;
                    answer(cbId, null, { isNewUser: data.isNewUser, user: data.user });
                });
            });
            return {};
        },

        home: function (params, cbId) {
            var seen = null;      // feed stories when the page loaded
            var oldest = null;    // activity id of the oldest feed story shown
            var nearBy = { place: null, oldest: null };

            function lastId(list, id) { return list.length ? list[list.length - 1].activityId : id; }

            function before(path, id) { return id ? path + (path.indexOf('?') < 0 ? '?' : '&') + 'before=' + id : path; }

            function nearByStories(cb) {
                get(before('nearby?place=' + encodeURIComponent(nearBy.place), nearBy.oldest), function (err, data) {
                    if (err) return answer(cb, err);
                    nearBy.oldest = lastId(data.actFeed.list, nearBy.oldest);
                    answer(cb, null, data);
                });
            }

            var page = {
                // Answers the number of feed stories that came after the page loaded, when it changes.
                registerForStoryCnt: function (cb) {
                    storyWatchers.push(function () {
                        if (seen !== null) answer(cb, null, String(session.counts.stories - seen));
                    });
                },

                loadNearByStories: function (placeId, cb) {
                    nearBy = { place: String(placeId), oldest: null };
                    nearByStories(cb);
                },

                loadOldNearByStories: function (cb) { nearByStories(cb); },

                getOldStories: function (cb) {
                    get(before('feed', oldest), function (err, feed) {
                        if (err) return answer(cb, err);
                        oldest = lastId(feed.list, oldest);
                        answer(cb, null, feed);
                    });
                }
            };
            get('home', function (err, home) {
                if (err) return answer(cbId, err);
                seen = session.counts.stories;
                oldest = lastId(home.actFeed.list, oldest);
                answer(cbId, null, home);
            });
            return page;
        }
    };

    var sessionFunctions = {};

    // ---------------------------------------------------------------------------------------------
    // Areas: each area's pages (pages.<name>) and session-page functions (sessionFunctions.<name>)
    // stand together in its section.

    // == Profiles: new-user setup, places, player and organiser pages, edit profile, settings

    // == Home: feed, story actions, comments, events tab, notifications, drawer

    // == Create meetup / tournament, series page, people, series edits

    // == Matches, live cricket and set scoring, live viewers, score cards

    // == Posts, post preview, gallery view, media upload

    // == Messages and search

    // The inbox: the player's chats, the latest first.
    pages.chats = function (params, cbId) {
        get('chats', function (err, list) { answer(cbId, err, err ? null : { list: list }); });
        return {};
    };

    // One chat (params: its id). While it is open (until close) it asks the server every second what
    // changed: new and edited messages, seen shares of the player's own, who is typing, who is online;
    // the screen's subscriptions hear of each change.
    pages.chat = function (params, cbId) {
        var path = 'chats/' + Number(params);
        var shown = [];    // the messages the screen shows, oldest first
        var subs = { msg: [], typing: [], online: [], seen: [] };
        var state = { info: null, typing: '', online: null, typedAt: 0, timer: null, closed: false };

        function tell(list, data) { list.forEach(function (cb) { answer(cb, null, data); }); }

        function indexOf(id) {
            for (var i = 0; i < shown.length; i++) if (shown[i].id === id) return i;
            return -1;
        }

        function changed(m) {
            var i = indexOf(m.id);
            if (i < 0) {
                shown.push(m);
                tell(subs.msg, { type: 'add', info: state.info, data: m, index: shown.length - 1 });
            } else if (m.msg !== shown[i].msg) {
                shown[i] = m;
                tell(subs.msg, { type: 'edit', info: state.info, data: m, index: i });
            } else if (m.seenPencentage !== shown[i].seenPencentage) {
                shown[i] = m;
                tell(subs.seen, { index: i, message: m });
            }
        }

        function update(chat) {
            state.info = chat.info;
            chat.messages.forEach(changed);
            var typing = chat.typing.join(', ');
            if (typing !== state.typing) {
                state.typing = typing;
                tell(subs.typing, { name: typing, visibility: typing !== '' });
            }
            if (chat.online !== state.online) {
                state.online = chat.online;
                tell(subs.online, chat.online);
            }
        }

        function poll() {
            state.timer = null;
            get(path + (shown.length ? '?from=' + shown[0].id : ''), function (err, chat) {
                if (state.closed) return;
                if (!err) update(chat);
                state.timer = setTimeout(poll, 1000);
            });
        }

        // The model as the screen reads it (the poll's extras left out).
        function model(chat) {
            shown = chat.messages.slice();
            state.info = chat.info;
            state.online = chat.online;
            delete chat.typing;
            delete chat.online;
            return chat;
        }

        function sent(cb) {
            return function (err, m) {
                if (err) return answer(cb, err);
                changed(m);
                answer(cb, null, String(m.id));
            };
        }

        var page = {
            registerForMsg: function (cb) { subs.msg.push(cb); },
            registerForTypingUpdate: function (cb) { subs.typing.push(cb); },
            registerForSeenPercentage: function (cb) { subs.seen.push(cb); },
            registerForIsOnline: function (cb) {
                subs.online.push(cb);
                if (state.online !== null) answer(cb, null, state.online);
            },

            loadOlderMsg: function (cb) {
                get(path + (shown.length ? '?before=' + shown[0].id : ''), function (err, chat) {
                    if (err) return answer(cb, err);
                    shown = chat.messages.concat(shown);
                    answer(cb, null, chat);
                });
            },

            sendMsg: function (info, cb) { post(path + '/messages', JSON.parse(info), sent(cb)); },

            editMessage: function (info, cb) {
                var edit = JSON.parse(info);
                post(path + '/messages/' + edit.msgId, { msg: edit.msg }, sent(cb));
            },

            getMsgSeenPlayersInfo: function (msgId, cb) {
                get(path + '/messages/' + Number(msgId) + '/seen', function (err, list) { answer(cb, err, list); });
            },

            // Tells the others at most every two seconds.
            userIsTyping: function () {
                var now = new Date().getTime();
                if (now - state.typedAt < 2000) return;
                state.typedAt = now;
                post(path + '/typing', {}, logged('userIsTyping'));
            },

            clearChat: function (cb) {
                post(path + '/clear', {}, function (err, chat) { answer(cb, err, err ? null : model(chat)); });
            },

            admin_msg_only: function (adminOnly, cb) {
                post(path + '/adminOnly', { adminOnly: String(adminOnly) === 'true' }, function (err, value) {
                    answer(cb, err, err ? null : String(value));
                });
            },

            blockOrUnblockChat: function (action, cb) {
                post(path + '/block', { block: Number(action) === 1 }, function (err, me) { answer(cb, err, me); });
            },

            muteChat: function (period, cb) {
                post(path + '/mute', { period: String(period) }, function (err, me) { answer(cb, err, me); });
            },

            close: function () {
                state.closed = true;
                if (state.timer) jTimer.clearTimeout(state.timer);
            }
        };
        get(path, function (err, chat) {
            if (err) return answer(cbId, err);
            answer(cbId, null, model(chat));
            if (!state.closed) state.timer = setTimeout(poll, 1000);
        });
        return page;
    };

    // Follows or unfollows a player (his id): whether he is followed now.
    sessionFunctions.followUnfollow = function (playerId, cb) {
        post('follow', { id: Number(playerId) }, function (err, following) { answer(cb, err, err ? null : String(following)); });
    };

    // Search: people and events by name or place (search), and the chat with one of them (getChatId).
    pages.search = function (params, cbId) {
        var page = {
            search: function (input, cb) {
                var q = JSON.parse(input);
                var query = ['by=' + q.by, 'distance=' + q.distance, 'context=' + q.context];
                if (q.input) query.push('input=' + encodeURIComponent(q.input));
                if (q.lat !== undefined && q.lat !== null) query.push('lat=' + q.lat, 'lng=' + q.lng);
                if (q.sports) query.push('sports=' + q.sports.join(','));
                get('search?' + query.join('&'), function (err, result) { answer(cb, err, result); });
            },

            getChatId: function (path, cb) {
                post('chats/with', { path: String(path) }, function (err, id) { answer(cb, err, err ? null : String(id)); });
            }
        };
        answer(cbId, null, { events: [], players: [] });
        return page;
    };

    // == Reminders, push notifications, links

    // The next page of notifications after the first `shown`; a page that goes on with the last date
    // shown says so (canMergeToLastDate).
    function notificationsPage(shown, cbId) {
        get('notifications' + (shown ? '?before=' + shown : ''), function (err, page) {
            if (err) return answer(cbId, err);
            var groups = page.dateWiseList;
            if (shown === 0) shownNotifications = { count: 0, lastDate: null };
            page.canMergeToLastDate = groups.length > 0 && groups[0].dateStr === shownNotifications.lastDate;
            groups.forEach(function (group) { shownNotifications.count += group.list.length; });
            if (groups.length) shownNotifications.lastDate = groups[groups.length - 1].dateStr;
            answer(cbId, null, page);
        });
    }

    // The session page (app.Loader.getSession): the signed-in user's own functions.
    function sessionPage() {
        var page = {
            setBaseUrl: function (url) { Loader.setBaseUrl(url); },

            getAllSportslist: function () {
                return JSON.stringify(session.sports);
            },

            registerForNotificationCnt: function (cbId) {
                listeners.notifications.push(cbId);
                get('counts', function (err) {
                    if (err) return answer(cbId, err);
                    answer(cbId, null, String(session.counts.notifications));
                });
            },

            registerForActiveChatCntUpdate: function (cbId) {
                listeners.chats.push(cbId);
                get('counts', function (err) {
                    if (err) return answer(cbId, err);
                    answer(cbId, null, String(session.counts.chats));
                });
            },

            reloadNotifications: function (cbId) { notificationsPage(0, cbId); },

            getOldNotifications: function (cbId) { notificationsPage(shownNotifications.count, cbId); },

            saveNotificationToken: function (token) {
                post('notificationToken', { token: String(token) }, logged('saveNotificationToken'));
            },

            registerDevToken: function (token, cbId) {
                post('devToken', { token: String(token) }, function (err) {
                    answer(cbId, err, err ? null : 'true');
                });
            },

            setOnlineStatus: function (status, cbId) {
                post('onlineStatus', { online: Number(status) === 1 }, function (err, online) {
                    answer(cbId, err, err ? null : String(online));
                });
            },

            confirmCallBack: function (yes) {
                var fn = confirmations.shift();
                if (fn) fn(Number(yes) === 1);
            }
        };
        Object.keys(sessionFunctions).forEach(function (name) { page[name] = sessionFunctions[name]; });
        return page;
    }

    var Loader = {
        ajax: ajax,
        timer: timer,

        setBaseUrl: function (url) {
            baseUrl = String(url);
            if (baseUrl.charAt(baseUrl.length - 1) !== '/') baseUrl += '/';
        },

        loadPage: function (name, params, cbId) {
            var page = pages[name];
            if (!page) {
                if (cbId) answer(cbId, fail('noentry', 'No page ' + name));
                return {};
            }
            return page(params, cbId);
        },

        getSession: function (name, message) {
            return sessionPage();
        }
    };

    return { Loader: Loader, util: { get: get, post: post, upload: upload, setTimeout: setTimeout, confirm: confirm } };
})();
