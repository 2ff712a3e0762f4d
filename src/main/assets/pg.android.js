javascript:(function () {
  /* Injected by the app's browser screens after each page load (as a javascript: URL, so it is
     read as one line: statements end with semicolons and comments are block comments only).
     The page asks the app through PGAndroid.processCommand(requestId, pageUrl, command, json):
     "getDataForPrefilling" when the page has a password field (a saved login is filled in) and
     "getFormFill" the first time a field of another form takes focus (a profile is filled in).
     The app answers with $pgmain.ipcProxy().callCallback(requestId, answer). Focus changes on
     input fields are reported as alerts "pga:focusin" and "pga:focusout". The older screens paste
     a value into the focused field with $pgaInstance.pageProxy.pasteValueFocus(value, fire). */
  if (window.$pgmain) {
    window.$pgmain.scan();
    return;
  }
  var callbacks = {};
  var requests = 0;
  var formFillAsked = false;

  function ask(command, params, onAnswer) {
    if (!window.PGAndroid) {
      return;
    }
    requests += 1;
    var id = 'pg' + requests;
    callbacks[id] = onAnswer;
    PGAndroid.processCommand(id, location.href, command, JSON.stringify(params));
  }

  function isField(el) {
    if (!el || !el.tagName) {
      return false;
    }
    var tag = el.tagName.toLowerCase();
    if (tag === 'textarea' || tag === 'select') {
      return true;
    }
    var type = (el.type || 'text').toLowerCase();
    return tag === 'input' && ['hidden', 'submit', 'button', 'reset', 'image', 'checkbox', 'radio', 'file'].indexOf(type) < 0;
  }

  function fields(root) {
    var all = (root || document).querySelectorAll('input, select, textarea');
    var list = [];
    for (var i = 0; i < all.length; i++) {
      if (isField(all[i]) && !all[i].disabled && !all[i].readOnly) {
        list.push(all[i]);
      }
    }
    return list;
  }

  function passwordFields() {
    return fields(document).filter(function (el) {
      return (el.type || '').toLowerCase() === 'password';
    });
  }

  function setValue(el, value, fire) {
    if (!el || value === undefined || value === null) {
      return;
    }
    el.value = String(value);
    if (fire !== false) {
      ['input', 'change'].forEach(function (name) {
        var event = document.createEvent('HTMLEvents');
        event.initEvent(name, true, true);
        el.dispatchEvent(event);
      });
    }
  }

  /* The user name field of a login form: the last text-like field before its password field. */
  function usernameFieldFor(password) {
    var candidates = fields(password.form || document);
    var found = null;
    for (var i = 0; i < candidates.length && candidates[i] !== password; i++) {
      var type = (candidates[i].type || 'text').toLowerCase();
      if (['text', 'email', 'tel'].indexOf(type) >= 0) {
        found = candidates[i];
      }
    }
    return found;
  }

  /* A field the answer names (anything but the app's placeholder names), else null. */
  function namedField(field) {
    if (field.name && field.name.indexOf('pgUnknown') !== 0) {
      var byName = document.getElementsByName(field.name);
      if (byName.length) {
        return byName[0];
      }
    }
    if (field.id && field.id.indexOf('pgUnknown') !== 0) {
      return document.getElementById(field.id);
    }
    return null;
  }

  /* Answer to getDataForPrefilling: fields of designation 1 (user name) and 2 (password). */
  function fillLogin(answer) {
    var password = passwordFields()[0];
    if (!answer || !answer.fields || !password) {
      return;
    }
    answer.fields.forEach(function (field) {
      var target = namedField(field);
      if (!target && field.designation === 1) {
        target = usernameFieldFor(password);
      }
      if (!target && field.designation === 2) {
        target = password;
      }
      setValue(target, field.value);
    });
  }

  function section(answer, id) {
    var sections = (answer && answer.sections) || [];
    for (var i = 0; i < sections.length; i++) {
      if (sections[i].id === id && !sections[i].empty) {
        return sections[i].data || {};
      }
    }
    return null;
  }

  function phoneOf(contact, type) {
    var phones = (contact && contact.phone) || [];
    for (var i = 0; i < phones.length; i++) {
      if (phones[i].type === type) {
        return phones[i].phone.slice(0, 3).join('');
      }
    }
    return '';
  }

  /* Answer to getFormFill: a profile whose values go to the fields their names describe. */
  function fillForm(answer) {
    var profile = section(answer, 'profile') || {};
    var name = profile.name || {};
    var address = profile.address || {};
    var contact = section(answer, 'contact') || {};
    var card = ((section(answer, 'cc') || {}).list || [{}])[0];
    var bank = ((section(answer, 'banks') || {}).list || [{}])[0];
    var rules = [
      [/card.?holder|name.?on.?card|cc.?name/, card.name],
      [/card.?num|cc.?num|cc.?number/, card.cc_number],
      [/cvv|cvc|security.?code|cc.?csc/, card.cc_security],
      [/exp.*month|cc.?exp.?m/, card.cc_exp_month],
      [/exp.*year|cc.?exp.?y/, card.cc_exp_year],
      [/routing/, bank.routing_number],
      [/account.?num|iban/, bank.number],
      [/e.?mail/, (contact.email || [])[0]],
      [/first|given|fname/, name.first],
      [/middle/, name.middle],
      [/last|family|surname|lname/, name.last],
      [/company|organi/, profile.company],
      [/addr.*2|address.?line.?2/, address.addr2],
      [/addr|street/, address.addr1],
      [/city|town/, address.city],
      [/county/, address.county],
      [/state|province|region/, address.state],
      [/zip|postal/, address.zip],
      [/country/, address.country],
      [/mobile|cell/, phoneOf(contact, 'mobile')],
      [/fax/, phoneOf(contact, 'fax')],
      [/phone|tel/, phoneOf(contact, 'home') || phoneOf(contact, 'mobile')],
      [/user.?name|login/, profile.username],
      [/ssn|social/, profile.ssn]
    ];
    fields(document).forEach(function (el) {
      var key = [el.name, el.id, el.getAttribute('autocomplete'), el.getAttribute('placeholder')].join(' ').toLowerCase();
      for (var i = 0; i < rules.length; i++) {
        if (rules[i][0].test(key)) {
          if (rules[i][1]) {
            setValue(el, rules[i][1]);
          }
          return;
        }
      }
    });
  }

  document.addEventListener('focusin', function (e) {
    if (!isField(e.target)) {
      return;
    }
    alert('pga:focusin');
    var password = passwordFields()[0];
    var loginField = password && (e.target === password || e.target === usernameFieldFor(password));
    if (!loginField && !formFillAsked) {
      formFillAsked = true;
      ask('getFormFill', {url: location.href}, fillForm);
    }
  }, true);
  document.addEventListener('focusout', function (e) {
    if (isField(e.target)) {
      alert('pga:focusout');
    }
  }, true);

  window.$pgmain = {
    ipcProxy: function () {
      return {
        callCallback: function (id, answer) {
          var onAnswer = callbacks[id];
          delete callbacks[id];
          if (onAnswer) {
            onAnswer(answer);
          }
        }
      };
    },
    scan: function () {
      if (passwordFields().length) {
        ask('getDataForPrefilling', {url: location.href}, fillLogin);
      }
    }
  };
  window.$pgaInstance = {
    pageProxy: {
      pasteValueFocus: function (value, fire) {
        if (isField(document.activeElement)) {
          setValue(document.activeElement, value, fire);
        }
      }
    }
  };
  window.$pgmain.scan();
})();
