/*
 * Quest task page. QuestHtmlFactory (and QuestHistoryHtmlFactory for the answers screen) set the
 * fields below and the callbacks, then call Quest.init(). The app reads Quest.answers() (answers
 * joined with Quest.SEPARATOR), then calls Quest.finalize(); after an AR task it calls
 * Quest.onARResolved().
 *
 * Quest.data by task type (quest_task.data): {"answers": [...]} a typed answer (text, photo, audio,
 * masked photo, optionally YouTube); {"options": [...], "correct": [indexes]} a choice (quiz,
 * optionally YouTube); {"words": [{"clue", "answer", "key"}]} crossword; {"x", "y", "width",
 * "height", "type"} find place, as fractions of the photo; {"phrases": [...]} in the right order;
 * {"pairs": [[left, right], ...]}. Masked photo also takes "rows" and "cols". A QR task's data is
 * the code text (checked by the app) and is not given here.
 */
var Quest = {
    TEXT: 1, QUIZ: 2, PHOTO: 3, AUDIO: 4, YOUTUBE: 5, PUZZLE: 6, QR: 7, MASKED_PHOTO: 8,
    CROSSWORD: 9, FIND_PLACE: 10, SHORT_PHRASES: 11, MATCH_PHRASES: 12, AR: 13,
    SEPARATOR: ',',
    base_url: '', type: 1, task_id: 0, required: false, inlineTextInput: true, attachment: '',
    photo_name: '', audio_name: '', data: null, historicAnswers: null,
    given: [], done: false, check: null,
    prompt: function () {}, playYouTube: function () {}, onComplete: function () {}, onError: function () {},
    onQRCodeScan: function () {}, runAR: function () {},

    labels: {
        pl: {check: 'Sprawdź', again: 'Źle. Spróbuj jeszcze raz.', ok: 'Dobrze!', bad: 'Niestety, źle.',
            film: 'Obejrzyj film', qr: 'Skanuj kod QR', ar: 'Uruchom kamerę AR', arOk: 'Skrzynia odnaleziona!',
            answer: 'Twoja odpowiedź', clear: 'Wyczyść'},
        cs: {check: 'Zkontrolovat', again: 'Špatně. Zkuste to znovu.', ok: 'Správně!', bad: 'Bohužel špatně.',
            film: 'Přehrát video', qr: 'Skenovat QR kód', ar: 'Spustit AR kameru', arOk: 'Truhla nalezena!',
            answer: 'Vaše odpověď', clear: 'Vymazat'}
    },
    t: function (key) {
        var lang = (navigator.language || 'pl').substring(0, 2);
        return (Quest.labels[lang] || Quest.labels.pl)[key];
    },
    review: function () { return Quest.historicAnswers !== null && Quest.historicAnswers !== undefined; },
    old: function (i) { return Quest.review() ? (Quest.historicAnswers[i] || '') : ''; },
    norm: function (s) {
        return String(s).toLowerCase().replace(/ł/g, 'l').normalize('NFD').replace(/[\u0300-\u036f]/g, '')
            .replace(/\s+/g, ' ').trim();
    },
    photo: function () { return $('<img class="photo"/>').attr('src', Quest.base_url + Quest.photo_name); },
    button: function (label, action) {
        return $('<button type="button" class="action"/>').text(label).on('click', function () {
            if (!Quest.done) action();
        });
    },

    init: function () {
        var d = Quest.data || {}, media = $('#media'), quiz = $('#quiz');
        switch (Quest.type) {
            case Quest.TEXT:
                if (Quest.attachment) $('#text-media').append(Quest.photo());
                break;
            case Quest.PHOTO: case Quest.PUZZLE:
                media.append(Quest.photo());
                break;
            case Quest.AUDIO:
                media.append($('<audio controls/>').attr('src', Quest.base_url + Quest.audio_name));
                break;
            case Quest.YOUTUBE:
                media.append(Quest.button(Quest.t('film'), function () { Quest.playYouTube(); }));
                break;
            case Quest.QR:
                media.append(Quest.button(Quest.t('qr'), function () { Quest.onQRCodeScan(); }));
                break;
            case Quest.AR:
                media.append(Quest.button(Quest.t('ar'), function () { Quest.runAR(); }));
                break;
            case Quest.MASKED_PHOTO:
                Quest.masked(media, d.rows || 3, d.cols || 3);
                break;
            case Quest.FIND_PLACE:
                Quest.findPlace(media, d);
                break;
        }
        if (d.options) Quest.choice(quiz, d);
        else if (d.words) Quest.crossword(quiz, d.words);
        else if (d.phrases) Quest.phrases(quiz, d.phrases);
        else if (d.pairs) Quest.pairs(quiz, d.pairs);
        else if (d.answers) Quest.textAnswer(quiz, d.answers);
        quiz.append('<p id="status"></p>');
        if (Quest.check && !Quest.review()) quiz.append(Quest.button(Quest.t('check'), Quest.check));
        if (Quest.review()) Quest.finalize();
    },

    /* The result of one attempt; a required task may be tried again until it is right. */
    result: function (ok, answers) {
        Quest.given = answers;
        if (!ok && Quest.required) {
            $('#status').attr('class', 'bad').text(Quest.t('again'));
            return;
        }
        Quest.done = true;
        $('#status').attr('class', ok ? 'ok' : 'bad').text(Quest.t(ok ? 'ok' : 'bad'));
        if (ok) Quest.onComplete(); else Quest.onError();
    },

    answers: function () {
        return $.map(Quest.given, function (a) { return String(a).split(Quest.SEPARATOR).join(' '); })
            .join(Quest.SEPARATOR);
    },

    finalize: function () {
        Quest.done = true;
        $('input, select').prop('disabled', true);
        $('button.action').prop('disabled', true);
        $('.option.correct').addClass('shown');
        return true;
    },

    onARResolved: function () {
        Quest.given = [Quest.t('arOk')];
        Quest.done = true;
        $('#status').attr('class', 'ok').text(Quest.t('arOk'));
        return true;
    },

    textAnswer: function (quiz, answers) {
        var input = $('<input type="text" class="answer"/>').attr('placeholder', Quest.t('answer')).val(Quest.old(0));
        quiz.append(input);
        Quest.check = function () {
            var given = Quest.norm(input.val());
            Quest.result($.grep(answers, function (a) { return Quest.norm(a) === given; }).length > 0, [input.val()]);
        };
    },

    choice: function (quiz, d) {
        var multi = (d.correct || []).length > 1;
        $.each(d.options, function (i, text) {
            var box = $('<input/>').attr({type: multi ? 'checkbox' : 'radio', name: 'option', value: i})
                .prop('checked', $.inArray(text, Quest.historicAnswers || []) >= 0);
            var row = $('<label class="option"/>').append(box, $('<span/>').text(text));
            if ($.inArray(i, d.correct) >= 0) row.addClass('correct');
            quiz.append(row);
        });
        Quest.check = function () {
            var picked = $('input[name=option]:checked').map(function () { return +this.value; }).get();
            var ok = picked.length === d.correct.length && $.grep(picked, function (i) {
                return $.inArray(i, d.correct) < 0;
            }).length === 0;
            Quest.result(ok, $.map(picked, function (i) { return d.options[i]; }));
        };
    },

    crossword: function (quiz, words) {
        var grid = $('<table class="crossword"/>');
        $.each(words, function (w, word) {
            var row = $('<tr/>').append($('<td class="clue"/>').text((w + 1) + '. ' + word.clue));
            var old = Quest.old(w);
            for (var i = 0; i < word.answer.length; i++) {
                var cell = $('<input type="text" maxlength="1" class="cell"/>').val(old.charAt(i));
                if (i === word.key) cell.addClass('key');
                row.append($('<td/>').append(cell));
            }
            grid.append(row);
        });
        quiz.append(grid);
        grid.on('input', '.cell', function () { if (this.value) $(this).parent().next().find('.cell').focus(); });
        Quest.check = function () {
            var given = grid.find('tr').map(function () {
                return $(this).find('.cell').map(function () { return this.value || ' '; }).get().join('');
            }).get();
            Quest.result($.grep(words, function (word, w) {
                return Quest.norm(word.answer) !== Quest.norm(given[w]);
            }).length === 0, given);
        };
    },

    phrases: function (quiz, phrases) {
        var sentence = $('<div class="sentence"/>'), pool = $('<div class="pool"/>');
        var order = $.map(phrases, function (p, i) { return i; }).sort(function (a, b) {
            return ((a * 7 + Quest.task_id) % phrases.length) - ((b * 7 + Quest.task_id) % phrases.length) || a - b;
        });
        $.each(order, function (n, i) { pool.append($('<span class="chip"/>').text(phrases[i])); });
        if (Quest.review()) sentence.text(Quest.old(0));
        quiz.append(sentence, pool, Quest.button(Quest.t('clear'), function () {
            sentence.find('.chip').appendTo(pool);
        }));
        quiz.on('click', '.chip', function () {
            if (!Quest.done) $(this).appendTo($(this).parent().is(pool) ? sentence : pool);
        });
        Quest.check = function () {
            var given = sentence.find('.chip').map(function () { return $(this).text(); }).get().join(' ');
            Quest.result(Quest.norm(given) === Quest.norm(phrases.join(' ')), [given]);
        };
    },

    pairs: function (quiz, pairs) {
        var rights = $.map(pairs, function (p) { return p[1]; }).sort();
        $.each(pairs, function (i, pair) {
            var select = $('<select class="pair"/>').append('<option value=""></option>');
            $.each(rights, function (n, right) { select.append($('<option/>').val(right).text(right)); });
            select.val(Quest.old(i).split(' = ')[1] || '');
            quiz.append($('<div class="pair-row"/>').append($('<span/>').text(pair[0]), select));
        });
        Quest.check = function () {
            var picked = $('select.pair').map(function () { return $(this).val(); }).get();
            Quest.result($.grep(pairs, function (pair, i) { return pair[1] !== picked[i]; }).length === 0,
                $.map(pairs, function (pair, i) { return pair[0] + ' = ' + picked[i]; }));
        };
    },

    masked: function (media, rows, cols) {
        var box = $('<div class="masked"/>').append(Quest.photo());
        for (var i = 0; i < rows * cols; i++) {
            box.append($('<div class="tile"/>').css({width: 100 / cols + '%', height: 100 / rows + '%',
                left: (i % cols) * 100 / cols + '%', top: Math.floor(i / cols) * 100 / rows + '%'}));
        }
        box.on('click', '.tile', function () { if (!Quest.done) $(this).addClass('open'); });
        if (Quest.review()) box.find('.tile').addClass('open');
        media.append(box);
    },

    findPlace: function (media, d) {
        var box = $('<div class="find"/>').append(Quest.photo()), mark = $('<div class="mark"/>');
        var put = function (fx, fy) { box.append(mark.css({left: fx * 100 + '%', top: fy * 100 + '%'})); };
        var old = Quest.old(0).split(';');
        if (old.length === 2) put(+old[0], +old[1]);
        box.on('click', 'img', function (e) {
            if (Quest.done) return;
            var img = $(this), fx = (e.pageX - img.offset().left) / img.width(), fy = (e.pageY - img.offset().top) / img.height();
            put(fx, fy);
            Quest.result(fx >= d.x && fx <= d.x + d.width && fy >= d.y && fy <= d.y + d.height,
                [fx.toFixed(3) + ';' + fy.toFixed(3)]);
        });
        media.append(box);
    }
};
